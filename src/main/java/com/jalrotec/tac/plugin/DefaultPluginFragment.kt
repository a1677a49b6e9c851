/*
 * A placeholder plugin screen: it inflates the default plugin layout without attaching it to the
 * container, keeps the view in a field, and returns it.
 */
package com.jalrotec.tac.plugin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalrotec.tac.R

class DefaultPluginFragment : TACPluginFragment() {

    private lateinit var demoPluginView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_default_plugin, container, false)

        demoPluginView = view

        return demoPluginView
    }


}

package com.jalrotec.tac.subTabMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

/**
 * Empty page shown where a screen cannot be built: a plugin class that fails to load, a tab of an
 * unsupported menu type, or a reward tab whose settings have not arrived yet.
 */
class PlaceHolderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A bare FrameLayout from the inflater's context: the page fills its slot, shows nothing
        // and needs no layout resource.
        return FrameLayout(inflater.context)
    }
}

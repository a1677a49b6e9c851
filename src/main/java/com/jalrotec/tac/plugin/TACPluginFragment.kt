/*
 * Base fragment for plugin screens hosted inside HomeActivity. While attached, it registers itself
 * with the host as both the activity-result and the permission-result listener, and it clears both
 * on detach. It also forwards fragment navigation to the parent activity. The callback overrides
 * are empty, so subclasses override only the ones they need.
 */
package com.jalrotec.tac.plugin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.jalrotec.tac.common.fragment.HomeFragment
import com.jalrotec.tac.home.HomeActivity

import java.util.HashMap

open class TACPluginFragment : HomeFragment(), OnActivityResultListener, OnPermissionResultListener {

    /**
     * Nullable holders for plugin parameters and the menu id; this class never assigns them.
     */
    var tacParams: HashMap<String, Any>? = null
    var menuId: Int? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentActivity as HomeActivity).setOnActivityResultListener(this)
        (parentActivity as HomeActivity).setOnPermissionResultListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        (parentActivity as HomeActivity).setOnActivityResultListener(null)
        (parentActivity as HomeActivity).setOnPermissionResultListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun addFragment(fragment: Fragment, fragmentName: String, fragmentTitle: String) {
        parentActivity.addFragment(fragment, fragmentName, fragmentTitle)
    }

    fun replaceFragment(fragment: Fragment, fragmentName: String, fragmentTitle: String) {
        parentActivity.replaceFragment(fragment, fragmentName, fragmentTitle)
    }

    override fun onActivityResultListener(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onPermissionResultListener(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

    }

    override fun onAppStateCall() {

    }

}

/*
 * Base full-screen dialog whose layout is chosen by each subclass. `getDialogFragmentId` supplies
 * the layout resource, which `onCreateView` inflates into `binding`. `onAttach` stores the host
 * activity, and `onStart` stretches the window and sets its animation.
 */
package com.jalrotec.tac

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment<T : ViewDataBinding> : DialogFragment() {

    /**
     * Assigned only in `onCreateView`, so reading it earlier throws.
     */
    protected lateinit var binding: T
    abstract fun getDialogFragmentId(): Int
    lateinit var mActivity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, getDialogFragmentId(), container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the context is not an Activity.
        mActivity = context as Activity
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // The window exists only once the dialog is shown, so this cannot run earlier.
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            window?.setWindowAnimations(R.style.AppTheme_Slide)
        }

    }
}

/*
 * Provides a dialog themed by R.style.ProgressDialog that holds a tinted indeterminate ProgressBar
 * sized 90×90 pixels. The member show sets the title, cancelability and cancel listener on an
 * existing instance and then displays it. The companion show builds a new instance, configures it,
 * adds a progress bar, shows it and returns it so the caller can dismiss it later.
 */
package com.jalrotec.tac.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.jalrotec.tac.R

class ProgressDialog : Dialog {
    constructor(context: Context) : super(context, R.style.ProgressDialog) {
        val progressBar = ProgressBar(context)
        val drawable = progressBar.indeterminateDrawable
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        // RelativeLayout.LayoutParams sizes are in raw pixels, so the bar looks smaller on denser
        // screens.
        val layoutParams = RelativeLayout.LayoutParams(90, 90)
        addContentView(progressBar, layoutParams)
    }


    /**
     * By default the title is empty, the dialog cannot be cancelled and the listener is null, and
     * a null listener clears any earlier one. The bare show() below resolves to Dialog.show(),
     * because Kotlin prefers the overload that needs no default arguments, so this call does not
     * recurse.
     */
    fun show(title: CharSequence = "", cancelable: Boolean = false, cancelListener: DialogInterface.OnCancelListener? = null) {
        setTitle(title)
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
        show()
    }

    companion object {


        /**
         * JvmOverloads generates Java overloads for the two trailing defaulted parameters, so Java
         * callers can pass only a context and a title.
         */
        @JvmOverloads
        fun show(context: Context, title: CharSequence, cancelable: Boolean = false, cancelListener: DialogInterface.OnCancelListener? = null): ProgressDialog {
            val dialog = ProgressDialog(context)
            dialog.setTitle(title)
            dialog.setCancelable(cancelable)
            dialog.setOnCancelListener(cancelListener)
            val progressBar = ProgressBar(context)
            val drawable = progressBar.indeterminateDrawable
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
            val layoutParams = RelativeLayout.LayoutParams(90, 90)
            dialog.addContentView(progressBar, layoutParams)
            dialog.show()
            return dialog
        }
    }


}

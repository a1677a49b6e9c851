package com.jalrotec.tac.plugin.worpressContentPlugin

import android.content.DialogInterface

/**
 * Cancel listener for the optional filter dialog; cancelling does nothing.
 */
internal object OptionalFilterDialogCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
    }
}

/*
 * A single shared dialog cancel listener whose onCancel does nothing.
 */
package com.jalrotec.tac.plugin.contentList

import android.content.DialogInterface

internal object PluginContentListPhaseOneFragmentOptionalFilterCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {}
}

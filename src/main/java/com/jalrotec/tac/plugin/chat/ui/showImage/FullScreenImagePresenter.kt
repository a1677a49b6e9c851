/*
 * Lets the full-screen image layout send its close click back.
 */
package com.jalrotec.tac.plugin.chat.ui.showImage

interface FullScreenImagePresenter {
    fun onCloseClick()
}

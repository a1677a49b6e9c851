package com.jalrotec.tac.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the window that holds rootView and calls onKeyboardVisibilityChanged each time the soft
 * keyboard opens or closes. The keyboard counts as open while the visible part of the window is
 * more than 15 % shorter than the screen.
 */
open class KeyboardUtils(private val rootView: View) {

    private var isOpened = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = rootView.rootView.height
        // E.g. screen 2000 px, visible bottom 1600: 400 > 300, so the keyboard counts as open.
        val opened = screenHeight - visibleFrame.bottom > screenHeight * 0.15
        // Reports only changes; layout passes with the same state stay silent.
        if (opened != isOpened) {
            isOpened = opened
            onKeyboardVisibilityChanged(opened)
        }
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    open fun onKeyboardVisibilityChanged(opened: Boolean) {
    }
}

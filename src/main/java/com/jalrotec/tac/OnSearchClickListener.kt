/*
 * Callback contract notified when a search action is clicked.
 */
package com.jalrotec.tac

interface OnSearchClickListener {
    fun onSearchClicked()
}

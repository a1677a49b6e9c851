/*
 * Contract for handling a back action from a toolbar.
 */
package com.jalrotec.tac.plugin

interface ToolbarPresenter {

    fun onBackClick()
}

/*
 * Receives the group user id when DialogViewProfile's view-profile action is tapped.
 */
package com.jalrotec.tac.plugin.chat.ui.profile

interface DialogViewProfilePresenter {
    fun onViewProfileClick(groupUserId: Int)
}

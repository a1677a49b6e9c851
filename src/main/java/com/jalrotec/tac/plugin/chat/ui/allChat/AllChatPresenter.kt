/*
 * Click callbacks for the chat list rows and screen, extending the profile dialog's presenter so
 * that one object serves both.
 */
package com.jalrotec.tac.plugin.chat.ui.allChat

import com.jalrotec.tac.plugin.chat.ui.profile.DialogViewProfilePresenter
import com.jalrotec.tac.roomDb.entity.ChatGroup

interface AllChatPresenter : DialogViewProfilePresenter {
    fun onChatItemClick(chatGroup: ChatGroup)

    fun onNewChatClick()

    fun onProfilePictureClick(groupUserId: Int)
}

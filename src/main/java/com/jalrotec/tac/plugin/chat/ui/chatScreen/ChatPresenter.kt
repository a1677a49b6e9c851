/*
 * Declares the chat screen's callbacks for sending, attachments, images, profile pictures and
 * message deletion, on top of the profile dialog's callbacks.
 */
package com.jalrotec.tac.plugin.chat.ui.chatScreen

import com.jalrotec.tac.plugin.chat.ui.profile.DialogViewProfilePresenter

interface ChatPresenter : DialogViewProfilePresenter {
    fun onSendClick()
    fun onPlusClick()
    fun onAttachmentClick(attachmentUrl: String)
    fun onImageClick(imageUrl: String)
    fun onProfilePictureClick(userId: Int)
    fun onMessageLongClick(messageId: Int)
    fun onDeleteClicked(messageId: Int)
}

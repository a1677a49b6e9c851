/*
 * Holds the string keys used by the chat code. They cover intent extras, request parameter names,
 * group types, event names, the message types that setLastMessage compares against, and keys for
 * chat appearance and permission settings. Keeping them in a companion object lets callers write
 * ChatConstants.name without an instance.
 */
package com.jalrotec.tac.plugin.chat

@Suppress("ClassName")
class ChatConstants {
    companion object {
        const val chatGroupId = "chatGroupId"
        const val userId = "userId"
        const val isCurrentUser = "isCurrentUser"

        /**
         * groupType and menuId contain spaces; as keys they must match exactly wherever they are
         * written and read.
         */
        const val groupType = "group type"
        const val groupTypeDM = "dm"
        const val groupTypePublic = "public"
        const val eventCreateGroup = "create_group"
        const val eventJoinGroup = "join_group"
        const val eventLeaveGroup = "leave_group"
        const val eventSendMessage = "send_message"
        const val eventDeleteMessage = "delete_message"
        const val menuId = "menu id"
        /**
         * These values are compared with the bound messageType in setLastMessage, so changing one
         * changes which previews show text or an icon.
         */
        const val messageTypeMessage = "message"
        const val messageTypeAttachment = "attachment"
        const val messageTypeImage = "image"

        const val attachmentUrl = "attachmentUrl"
        const val paramAppId = "app_id"
        const val paramChatGroupId = "chat_group_id"
        const val paramMessageId = "message_id"
        const val paramSenderId = "sender_id"
        const val paramFile = "file"
        const val paramMessage = "message"
        const val paramMessageType = "message_type"
        const val paramGroupId = "group_id"
        const val paramUserId = "user_id"
        const val paramUserName = "user_name"
        const val paramIsRead = "is_read"
        /**
         * Extra and param keys share values ("user_id", "chat_group_id", "group_type") but are
         * separate constants, so editing one does not change the other.
         */
        const val extraUserId = "user_id"
        const val extraChatGroupId = "chat_group_id"
        const val extraGroupType = "group_type"
        const val paramReceiverId = "receiver_id"
        const val paramGroupType = "group_type"
        const val keyTeamName = "teamName"
        const val paramFileName = "fileName"


        /**
         * Keys naming the per-chat color, avatar, group and permission settings.
         */
        const val keyChatColorRecipient = "chatColorRecipient"
        const val keyTextColor = "textColor"
        const val keyBubbleColorRecipient = "bubbleColorRecipient"
        const val keyTextColorUser = "textColorUser"
        const val keyBubbleColorUser = "bubbleColorUser"
        const val keyAllowDMAdmins = "allowDMAdmins"
        const val keyAllowUserDM = "allowUserDM"
        const val keyBackgroundColor = "bgColor"
        const val keyGeneralGroupName = "generalGroupName"
        const val keyGeneralChannelAvatar = "generalChannelAvatar"
        const val keyAllowPolls = "allowPolls"
        const val keyShowAvatar = "showAvatar"
        const val keyImageSend = "imageSend"
        const val keyGroupChat = "groupChat"
        const val keyGroupChannels = "groupChannels"

    }
}

package com.jalrotec.tac.roomDb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A chat message as the server sends it and as the Message table keeps it. A message with a null
 * userId is never stored: the chat list uses it as a section header carrying only createdAt.
 */
@Entity
class Message {
    /**
     * The server id is the key, so INSERT OR REPLACE overwrites a stored copy of the same message.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("app_id")
    var appId: Int? = null
    @SerializedName("chat_group_id")
    var chatGroupId: Int? = null
    @SerializedName("user_id")
    var userId: Int? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("message_type")
    var messageType: String? = null
    /**
     * The sender's name and avatar are filled in locally from the contacts.
     */
    var name: String? = null
    var avatar: String? = null
    /**
     * 1 once the message has been seen on this device, 0 while it is unread.
     */
    @ColumnInfo(name = "isRead")
    @SerializedName("is_read")
    var readStatus: Int = 0
    @SerializedName("is_deleted")
    var isDeleted: Int = 0
    /**
     * The server time, e.g. "2024-01-05T09:30:00.000Z".
     */
    @SerializedName("created_at")
    var createdAt: String = ""
    /**
     * Unlike createdAt, this stays null when absent.
     */
    @SerializedName("updated_at")
    var updatedAt: String? = null
}

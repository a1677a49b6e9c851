/*
 * Stores a chat group both as a Room row and as a Parcelable, so it can pass between Android
 * components. Room maps each var to a column, using the snake_case names where they are given, and
 * Gson reads appId from app_id. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.jalrotec.tac.roomDb.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
class ChatGroup() : Parcelable {
    @PrimaryKey()
    var id: Int = 0
    @SerializedName("app_id")
    var appId: Int? = null
    var name: String? = null
    var avatar: String? = null
    var type: String? = null
    @ColumnInfo(name = "last_message")
    var lastMessage: String? = null
    @ColumnInfo(name = "last_message_date")
    var lastMessageDate: String? = null
    @ColumnInfo(name = "last_message_sender_name")
    var lastMessageSenderName: String? = null
    @ColumnInfo(name = "last_message_sender_id")
    var lastMessageSenderId: Int? = null
    @ColumnInfo(name = "group_user_id")
    var groupUserId: Int? = null
    @ColumnInfo(name = "group_user_first_name")
    var groupUserFirstName: String? = null
    @ColumnInfo(name = "group_user_last_name")
    var groupUserLastName: String? = null
    @ColumnInfo(name = "group_user_title")
    var groupUserTitle: String? = null
    @ColumnInfo(name = "last_message_type")
    var lastMessageType: String? = null
    /**
     * This is non-null with a default of 0; updateReadCount in ChatGroupDao writes this column.
     */
    @ColumnInfo(name = "unread_message_count")
    var unreadMessageCount: Int = 0

    /**
     * Any change in order here must be mirrored in writeToParcel, or values land in the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // Nullable Ints go through readValue and writeValue, which record null, while id and
        // unreadMessageCount use plain ints.
        appId = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        avatar = parcel.readString()
        type = parcel.readString()
        lastMessage = parcel.readString()
        lastMessageDate = parcel.readString()
        lastMessageSenderName = parcel.readString()
        lastMessageSenderId = parcel.readValue(Int::class.java.classLoader) as? Int
        groupUserId = parcel.readValue(Int::class.java.classLoader) as? Int
        groupUserFirstName = parcel.readString()
        groupUserLastName = parcel.readString()
        groupUserTitle = parcel.readString()
        lastMessageType = parcel.readString()
        unreadMessageCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeValue(appId)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(type)
        parcel.writeString(lastMessage)
        parcel.writeString(lastMessageDate)
        parcel.writeString(lastMessageSenderName)
        parcel.writeValue(lastMessageSenderId)
        parcel.writeValue(groupUserId)
        parcel.writeString(groupUserFirstName)
        parcel.writeString(groupUserLastName)
        parcel.writeString(groupUserTitle)
        parcel.writeString(lastMessageType)
        parcel.writeInt(unreadMessageCount)
    }

    /**
     * It returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatGroup> {
        override fun createFromParcel(parcel: Parcel): ChatGroup {
            return ChatGroup(parcel)
        }

        override fun newArray(size: Int): Array<ChatGroup?> {
            return arrayOfNulls(size)
        }
    }
}

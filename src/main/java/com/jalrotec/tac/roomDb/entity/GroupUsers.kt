/*
 * A Room row that links a user to a chat group; Gson maps the snake_case JSON keys to these
 * fields.
 */
package com.jalrotec.tac.roomDb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
class GroupUsers {
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("user_id")
    var userId: Int? = null
    @SerializedName("app_id")
    var appId: Int? = null
    @ColumnInfo(name = "chat_group_id")
    @SerializedName("chat_group_id")
    var chatGroupId: Int? = null
    @ColumnInfo(name = "is_group_joined")
    @SerializedName("is_group_joined")
    var groupJoined: Int = 0
}

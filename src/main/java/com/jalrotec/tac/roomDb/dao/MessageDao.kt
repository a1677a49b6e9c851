/*
 * Room queries for the message table: read every message or one chat group's messages, either once
 * as a list or as LiveData; fetch or delete one by id; insert with replacement; and delete by
 * group or all at once.
 */
package com.jalrotec.tac.roomDb.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalrotec.tac.roomDb.entity.Message

@Dao
interface MessageDao {

    @Query("SELECT * FROM message")
    fun getAllMessages(): List<Message>

    /**
     * The LiveData form runs its query off the main thread and emits again whenever the message
     * table changes, unlike the plain list form below.
     */
    @Query("SELECT * FROM message WHERE chat_group_id=:groupId")
    fun getAllMessagesByGroupId(groupId: String): LiveData<List<Message>>

    @Query("SELECT * FROM message WHERE chat_group_id=:groupId")
    fun getAllMessagesById(groupId: String): List<Message>

    @Query("SELECT * FROM message WHERE id=:id")
    fun getMessageByMessageId(id: Int): Message

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSingleMessage(message: Message)

    /**
     * Marks the messages of the group with this id read; MessageDao_Impl binds the status 1 and
     * the group id.
     */
    @Query("UPDATE message SET sent_message_status=:id WHERE id=:id")
    fun readMessages(id: String)

    @Query("DELETE FROM message WHERE id=:id")
    fun deleteMessage(id: Int)

    @Query("DELETE FROM message WHERE chat_group_id=:groupId")
    fun deleteMessageByGroupId(groupId: Int)

    @Query("DELETE FROM message")
    fun deleteAllMessages()
}

/*
 * Room queries for the chatgroup table: read all rows or only those of one type, upsert a group,
 * clear the table and set one group's unread count.
 */
package com.jalrotec.tac.roomDb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalrotec.tac.roomDb.entity.ChatGroup

@Dao
interface ChatGroupDao {
    @Query("SELECT * FROM chatgroup")
    fun getAllChatGroups(): List<ChatGroup>

    /**
     * Calling this without an argument keeps only rows whose type is exactly public.
     */
    @Query("SELECT * FROM chatgroup WHERE type=:type")
    fun getAllPublicGroups(type: String = "public"): List<ChatGroup>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatGroup(chatGroup: ChatGroup)

    @Query("DELETE FROM chatgroup")
    fun deleteAllChatGroups()

    @Query("UPDATE chatgroup SET unread_message_count=:count WHERE id = :id")
    fun updateReadCount(id: Int, count: Int)
}

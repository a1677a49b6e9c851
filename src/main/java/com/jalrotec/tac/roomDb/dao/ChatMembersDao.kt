/*
 * Room queries over the contacts table: list every contact, look one up by user_id, and
 * bulk-insert a list that replaces any row it conflicts with.
 */
package com.jalrotec.tac.roomDb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalrotec.tac.roomDb.entity.Contacts

@Dao
interface ChatMembersDao {
    @Query("SELECT * FROM contacts")
    fun getAllContacts(): List<Contacts>

    @Query("SELECT * FROM contacts where user_id=:id")
    fun getContactById(id: Int): Contacts

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllContacts(contacts: List<Contacts>)
}

/*
 * Declares the Room database that holds the Message, ChatGroup, GroupUsers and Contacts tables at
 * version 3 in the file "TAC_temp_database", with one DAO accessor per table. getAppDatabase
 * builds it once and returns the stored instance after that.
 */
package com.jalrotec.tac.roomDb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalrotec.tac.roomDb.dao.ChatGroupDao
import com.jalrotec.tac.roomDb.dao.ChatMembersDao
import com.jalrotec.tac.roomDb.dao.GroupUsersDao
import com.jalrotec.tac.roomDb.dao.MessageDao
import com.jalrotec.tac.roomDb.entity.ChatGroup
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.roomDb.entity.GroupUsers
import com.jalrotec.tac.roomDb.entity.Message

@Database(entities = arrayOf(Message::class, ChatGroup::class, GroupUsers::class, Contacts::class), version = 3)
abstract class TempDatabase : RoomDatabase() {


    abstract fun messageDao(): MessageDao
    abstract fun chatGroupDao(): ChatGroupDao
    abstract fun groupUsersDao(): GroupUsersDao
    abstract fun contactsDao(): ChatMembersDao

    companion object {

        private var INSTANCE: TempDatabase? = null

        @JvmStatic
        fun getAppDatabase(context: Context): TempDatabase? {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.applicationContext, TempDatabase::class.java, "TAC_temp_database")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
            }
            return INSTANCE
        }
    }

}

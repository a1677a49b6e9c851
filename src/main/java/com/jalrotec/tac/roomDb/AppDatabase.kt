/*
 * Defines a Room database of NotificationItem rows that callers reach through getAppDatabase,
 * which builds one instance on first use and returns that same instance to every later caller. The
 * migration objects bring files stored at versions 1, 2 or 3 forward by calling dropAllTables,
 * createAllTables or both, and those helpers work on the Message, ChatGroup, GroupUsers and
 * Contacts tables by raw SQL.
 */
package com.jalrotec.tac.roomDb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room holds this database at version 4 with NotificationItem as its only entity; with
 * exportSchema false, no schema JSON is written, so migrations can't be checked against earlier
 * schemas.
 */
@Database(entities = [NotificationItem::class], version = 4, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the body of this accessor from NotificationItemDao's annotations.
     */
    abstract fun NotificationItemDao(): NotificationItemDao

    companion object {

        /**
         * Set by the first getAppDatabase call and returned unchanged afterwards, so callers share
         * one open database.
         */
        private var INSTANCE: AppDatabase? = null
        /**
         * Creates whichever of the four tables are missing and leaves existing ones as they are.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                createAllTables(database)
            }
        }
        /**
         * Only removes the four tables and recreates none of them.
         */
        private val MIGRATION_1_3 = object : Migration(1, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                dropAllTables(database)
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                dropAllTables(database)
            }
        }

        private val MIGRATION_1_4 = object : Migration(1, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                createAllTables(database)
            }
        }

        /**
         * The drop has to come first because the CREATE statements use IF NOT EXISTS. Without it,
         * a version 2 table would keep its old columns and rows. With it, each table starts empty
         * with the columns listed in createAllTables.
         */
        private val MIGRATION_2_4 = object : Migration(2, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                dropAllTables(database)
                createAllTables(database)
            }
        }

        /**
         * After MIGRATION_1_3 or MIGRATION_2_3, a version 3 file lacks the four tables, so this
         * creates them and leaves any that are already present.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                createAllTables(database)
            }
        }

        /**
         * Only the first call's context is used. Taking its applicationContext keeps the
         * long-lived singleton from holding a shorter-lived context. allowMainThreadQueries lets
         * DAO calls run on the main thread without Room throwing.
         */
        @JvmStatic
        fun getAppDatabase(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                // An install stored at version 1, 2 or 3 reaches version 4 through the migrations
                // to 4; Room fails to open the database when no path reaches the current version.
                INSTANCE = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "TAC_database")
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_3)
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_1_4, MIGRATION_2_4, MIGRATION_3_4)
                        .build()
            }
            return INSTANCE
        }

        /**
         * IF EXISTS turns each statement into a no-op for a missing table, so this never fails on
         * a file that lacks some of the tables.
         */
        private fun dropAllTables(driver: SupportSQLiteDatabase) {
            driver.execSQL("DROP TABLE IF EXISTS `Message`")
            driver.execSQL("DROP TABLE IF EXISTS `ChatGroup`")
            driver.execSQL("DROP TABLE IF EXISTS `GroupUsers`")
            driver.execSQL("DROP TABLE IF EXISTS `Contacts`")
        }

        /**
         * Flag and count columns are INTEGER NOT NULL DEFAULT 0, so rows inserted without them
         * read back as 0 rather than null.
         */
        private fun createAllTables(driver: SupportSQLiteDatabase) {
            driver.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY NOT NULL, `appId` INTEGER DEFAULT NULL, `chatGroupId` INTEGER DEFAULT NULL, `userId` INTEGER DEFAULT NULL, `message` TEXT, `messageType` TEXT, `isRead` INTEGER NOT NULL DEFAULT 0, `createdAt` TEXT, `updatedAt` TEXT, `name` TEXT, `avatar` TEXT, `isDeleted` INTEGER NOT NULL DEFAULT 0)")
            driver.execSQL("CREATE TABLE IF NOT EXISTS `ChatGroup` (`id` INTEGER PRIMARY KEY NOT NULL, `appId` INTEGER DEFAULT NULL, `name` TEXT, `avatar` TEXT, `type` TEXT, `lastMessage` TEXT, `lastMessageDate` TEXT, `lastMessageSenderName` TEXT, `lastMessageSenderId` INTEGER DEFAULT NULL, `lastMessageType` TEXT, `groupUserId` INTEGER, `groupUserFirstName` TEXT, `groupUserLastName` TEXT, `groupUserTitle` TEXT, `unreadMessageCount` INTEGER NOT NULL DEFAULT 0)")
            driver.execSQL("CREATE TABLE IF NOT EXISTS `GroupUsers` (`id` INTEGER PRIMARY KEY NOT NULL, `appId` INTEGER DEFAULT NULL, `chatGroupId` INTEGER DEFAULT NULL, `userId` INTEGER DEFAULT NULL, `groupJoined` INTEGER NOT NULL DEFAULT 0)")
            driver.execSQL("CREATE TABLE IF NOT EXISTS `Contacts` (`id` INTEGER PRIMARY KEY NOT NULL, `roleId` INTEGER NOT NULL DEFAULT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `teamMember` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `displayOrder` INTEGER NOT NULL DEFAULT 0, `otp` INTEGER NOT NULL DEFAULT 0, `profilePic` TEXT, `status` INTEGER NOT NULL DEFAULT 0, `username` TEXT, `point` INTEGER NOT NULL DEFAULT 0, `notification` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `userType` TEXT)")
        }
    }
}

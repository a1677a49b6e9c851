/*
 * Builds the Room database for four tables, ChatGroup, GroupUsers, Message and Contacts, and hands
 * out DAO objects for them. createOpenHelper wires a RoomOpenHelper delegate that creates or drops
 * the tables, records the schema identity hash, checks the on-disk schema on open and forwards
 * lifecycle events to registered callbacks. The invalidation tracker watches the same four tables.
 * clearAllTables empties them in one transaction and then compacts the file. Each DAO getter
 * builds its implementation on first use and caches it in a volatile field shared across threads.
 */
package com.jalrotec.tac.roomDb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalrotec.tac.roomDb.dao.ChatGroupDao;
import com.jalrotec.tac.roomDb.dao.ChatGroupDao_Impl;
import com.jalrotec.tac.roomDb.dao.ChatMembersDao;
import com.jalrotec.tac.roomDb.dao.ChatMembersDao_Impl;
import com.jalrotec.tac.roomDb.dao.GroupUsersDao;
import com.jalrotec.tac.roomDb.dao.GroupUsersDao_Impl;
import com.jalrotec.tac.roomDb.dao.MessageDao;
import com.jalrotec.tac.roomDb.dao.MessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class TempDatabase_Impl extends TempDatabase {
    /**
     * Cached DAO instances. Each is written once under the lock on this database and afterwards
     * read without locking; volatile makes the written reference visible to other threads.
     */
    private volatile ChatMembersDao _chatMembersDao;
    private volatile ChatGroupDao _chatGroupDao;
    private volatile GroupUsersDao _groupUsersDao;
    private volatile MessageDao _messageDao;

    @Override // com.jalrotec.tac.roomDb.TempDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1 becomes the callback's schema version, which the SQLite open helper compares
        // with the file's stored version. The two strings passed after the delegate are the
        // identity hash, which must equal the one written into room_master_table, and a second
        // hash that Room also accepts.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // IF NOT EXISTS keeps a repeated call from failing. The NOT NULL columns declared
                // here must agree with the notNull flags checked in onValidateSchema, or opening
                // fails validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ChatGroup` (`id` INTEGER NOT NULL, `appId` INTEGER, `name` TEXT, `avatar` TEXT, `type` TEXT, `lastMessage` TEXT, `lastMessageDate` TEXT, `lastMessageSenderName` TEXT, `lastMessageSenderId` INTEGER, `lastMessageType` TEXT, `groupUserId` INTEGER, `groupUserFirstName` TEXT, `groupUserLastName` TEXT, `groupUserTitle` TEXT, `unreadMessageCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `GroupUsers` (`id` INTEGER NOT NULL, `appId` INTEGER, `chatGroupId` INTEGER, `userId` INTEGER, `groupJoined` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER NOT NULL, `appId` INTEGER, `chatGroupId` INTEGER, `userId` INTEGER, `message` TEXT, `messageType` TEXT, `name` TEXT, `avatar` TEXT, `isRead` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Contacts` (`id` INTEGER NOT NULL, `roleId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `teamMember` INTEGER NOT NULL, `title` TEXT, `displayOrder` INTEGER NOT NULL, `otp` INTEGER NOT NULL, `profilePic` TEXT, `status` INTEGER NOT NULL, `username` TEXT, `point` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userType` TEXT, PRIMARY KEY(`id`))");
                // Stores the same identity hash that is passed to the helper, so a later open can
                // tell whether the file was built from this schema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bad4584bf2686f195a5512b6084c32bd')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops the four data tables but not room_master_table, then tells each callback
                // that a destructive migration happened. mCallbacks is null when no callbacks were
                // registered.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ChatGroup`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `GroupUsers`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Message`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Contacts`");
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Callbacks run in the order they were registered.
                        mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is assigned before the tracker is set up, so the open database is
                // already recorded when the tracker initialization and the callbacks run.
                mDatabase = supportSQLiteDatabase;
                internalInitInvalidationTracker(supportSQLiteDatabase);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes full-text-search sync triggers before a migration changes any tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected ChatGroup columns. TableInfo.Column takes name, type, notNull,
                // primary-key position and default value, so id is NOT NULL at key position 1,
                // while every other column has position 0 and no default.
                HashMap hashMap = new HashMap(15);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("appId", new TableInfo.Column("appId", "INTEGER", false, 0, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0, null, 1));
                hashMap.put("lastMessageDate", new TableInfo.Column("lastMessageDate", "TEXT", false, 0, null, 1));
                hashMap.put("lastMessageSenderName", new TableInfo.Column("lastMessageSenderName", "TEXT", false, 0, null, 1));
                hashMap.put("lastMessageSenderId", new TableInfo.Column("lastMessageSenderId", "INTEGER", false, 0, null, 1));
                hashMap.put("lastMessageType", new TableInfo.Column("lastMessageType", "TEXT", false, 0, null, 1));
                hashMap.put("groupUserId", new TableInfo.Column("groupUserId", "INTEGER", false, 0, null, 1));
                hashMap.put("groupUserFirstName", new TableInfo.Column("groupUserFirstName", "TEXT", false, 0, null, 1));
                hashMap.put("groupUserLastName", new TableInfo.Column("groupUserLastName", "TEXT", false, 0, null, 1));
                hashMap.put("groupUserTitle", new TableInfo.Column("groupUserTitle", "TEXT", false, 0, null, 1));
                hashMap.put("unreadMessageCount", new TableInfo.Column("unreadMessageCount", "INTEGER", true, 0, null, 1));
                // No foreign keys and no indices are expected. TableInfo.read builds the live
                // description from the file, and equals compares the two descriptions.
                TableInfo tableInfo = new TableInfo("ChatGroup", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "ChatGroup");
                if (!tableInfo.equals(tableInfoRead)) {
                    // Validation stops at the first table that differs. The message carries both
                    // the expected and the found description so the mismatch can be seen.
                    return new RoomOpenHelper.ValidationResult(false, "ChatGroup(com.jalrotec.tac.roomDb.entity.ChatGroup).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // Same check for GroupUsers, where only id and groupJoined are NOT NULL.
                HashMap hashMap2 = new HashMap(5);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("appId", new TableInfo.Column("appId", "INTEGER", false, 0, null, 1));
                hashMap2.put("chatGroupId", new TableInfo.Column("chatGroupId", "INTEGER", false, 0, null, 1));
                hashMap2.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
                hashMap2.put("groupJoined", new TableInfo.Column("groupJoined", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("GroupUsers", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "GroupUsers");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "GroupUsers(com.jalrotec.tac.roomDb.entity.GroupUsers).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                // Same check for Message, where id, isRead and isDeleted are the NOT NULL columns.
                HashMap hashMap3 = new HashMap(12);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("appId", new TableInfo.Column("appId", "INTEGER", false, 0, null, 1));
                hashMap3.put("chatGroupId", new TableInfo.Column("chatGroupId", "INTEGER", false, 0, null, 1));
                hashMap3.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
                hashMap3.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                hashMap3.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap3.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                hashMap3.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
                hashMap3.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
                hashMap3.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
                hashMap3.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("Message", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "Message");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "Message(com.jalrotec.tac.roomDb.entity.Message).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                // Same check for Contacts, where every INTEGER column is NOT NULL and every TEXT
                // column accepts null.
                HashMap hashMap4 = new HashMap(16);
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap4.put("roleId", new TableInfo.Column("roleId", "INTEGER", true, 0, null, 1));
                hashMap4.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                hashMap4.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                hashMap4.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                hashMap4.put("teamMember", new TableInfo.Column("teamMember", "INTEGER", true, 0, null, 1));
                hashMap4.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap4.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", true, 0, null, 1));
                hashMap4.put("otp", new TableInfo.Column("otp", "INTEGER", true, 0, null, 1));
                hashMap4.put("profilePic", new TableInfo.Column("profilePic", "TEXT", false, 0, null, 1));
                hashMap4.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                hashMap4.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                hashMap4.put("point", new TableInfo.Column("point", "INTEGER", true, 0, null, 1));
                hashMap4.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, 1));
                hashMap4.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap4.put("userType", new TableInfo.Column("userType", "TEXT", false, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("Contacts", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead4 = TableInfo.read(supportSQLiteDatabase, "Contacts");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, "Contacts(com.jalrotec.tac.roomDb.entity.Contacts).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                // Reached only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bad4584bf2686f195a5512b6084c32bd", "3230668cea6fdb060318e7e315d214fb");
        // The framework helper opens the file named in the configuration and routes its create,
        // upgrade and open events through roomOpenHelper.
        SupportSQLiteOpenHelper.Configuration.Builder builderBuilder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builderBuilder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builderBuilder.build());
    }

    @Override // com.jalrotec.tac.roomDb.TempDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. Only changes to these four tables
        // are reported to observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ChatGroup", "GroupUsers", "Message", "Contacts");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
        // block.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // The four deletes commit together or not at all.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `ChatGroup`");
            writableDatabase.execSQL("DELETE FROM `GroupUsers`");
            writableDatabase.execSQL("DELETE FROM `Message`");
            writableDatabase.execSQL("DELETE FROM `Contacts`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller already had a transaction
            // open, endTransaction only ends the nested level, inTransaction stays true and the
            // compaction is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.jalrotec.tac.roomDb.TempDatabase
    public ChatGroupDao chatGroupDao() {
        ChatGroupDao chatGroupDao;
        // Fast path that takes no lock once the DAO exists.
        if (this._chatGroupDao != null) {
            return this._chatGroupDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both pass the first check still
            // create only one instance.
            if (this._chatGroupDao == null) {
                this._chatGroupDao = new ChatGroupDao_Impl(this);
            }
            chatGroupDao = this._chatGroupDao;
        }
        return chatGroupDao;
    }

    @Override // com.jalrotec.tac.roomDb.TempDatabase
    public GroupUsersDao groupUsersDao() {
        // Same lazy, locked creation as chatGroupDao, for GroupUsersDao_Impl.
        GroupUsersDao groupUsersDao;
        if (this._groupUsersDao != null) {
            return this._groupUsersDao;
        }
        synchronized (this) {
            if (this._groupUsersDao == null) {
                this._groupUsersDao = new GroupUsersDao_Impl(this);
            }
            groupUsersDao = this._groupUsersDao;
        }
        return groupUsersDao;
    }

    @Override // com.jalrotec.tac.roomDb.TempDatabase
    public MessageDao messageDao() {
        // Same lazy, locked creation, for MessageDao_Impl.
        MessageDao messageDao;
        if (this._messageDao != null) {
            return this._messageDao;
        }
        synchronized (this) {
            if (this._messageDao == null) {
                this._messageDao = new MessageDao_Impl(this);
            }
            messageDao = this._messageDao;
        }
        return messageDao;
    }

    @Override
    public ChatMembersDao contactsDao() {
        ChatMembersDao _contactsDao;
        if (_chatMembersDao != null) {
            return _chatMembersDao;
        }

        synchronized (this) {
            if (_chatMembersDao == null) {
                _chatMembersDao = new ChatMembersDao_Impl(this);
            }
            _contactsDao = _chatMembersDao;
        }
        return _contactsDao;
    }
}

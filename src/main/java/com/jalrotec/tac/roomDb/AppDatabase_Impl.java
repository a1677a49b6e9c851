/*
 * Connects Room to one notification_channels table: createOpenHelper gives RoomOpenHelper a
 * delegate that creates, drops, opens and validates the schema at version 4, then builds the
 * platform open helper from the configuration. Opening stores the database and starts the
 * invalidation tracker, clearAllTables empties the table, and NotificationItemDao lazily creates
 * one shared DAO for this database.
 */
package com.jalrotec.tac.roomDb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database for the notification_channels table, at schema version 4.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in NotificationItemDao sees a fully built DAO; null until
     * first requested.
     */
    private volatile NotificationItemDao _notificationItemDao;

    @Override // com.jalrotec.tac.roomDb.AppDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version 4 is compared with the stored one to decide on migration; the two strings
        // after the delegate are the identity and legacy hashes checked against room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(4) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column types and NOT NULL flags here must agree with onValidateSchema, or every
                // open fails validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `notification_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_key` TEXT, `channel_name` TEXT, `enabled` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This stored hash must equal the identity hash passed to RoomOpenHelper, or a
                // later open treats the schema as changed.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'be11f733e396f2dfd9461af1e2eeb7b2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `notification_channels`");
                // mCallbacks is null when none were registered, hence the check before each loop.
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
                        mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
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
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(4);
                // Arguments are name, type, not-null flag, primary-key position (1 for id, 0
                // otherwise), default value and source; enabled is NOT NULL because it maps a
                // primitive boolean.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("channel_key", new TableInfo.Column("channel_key", "TEXT", false, 0, null, 1));
                hashMap.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0, null, 1));
                hashMap.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                // The empty sets mean the table must have no foreign keys and no indices.
                TableInfo tableInfo = new TableInfo("notification_channels", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "notification_channels");
                // A missing column or a changed type fails validation, and the message lists the
                // expected and the found table.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_channels(com.jalrotec.tac.roomDb.NotificationItem).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "be11f733e396f2dfd9461af1e2eeb7b2", "2fbdfeea5e5fcfe18de5e49773cbb99b");
        SupportSQLiteOpenHelper.Configuration.Builder builderBuilder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builderBuilder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builderBuilder.build());
    }

    @Override // com.jalrotec.tac.roomDb.AppDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views; only notification_channels is watched for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "notification_channels");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `notification_channels`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The full WAL checkpoint runs even when the delete fails, moving pages into the main
            // file before VACUUM shrinks it.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.jalrotec.tac.roomDb.AppDatabase
    public NotificationItemDao NotificationItemDao() {
        NotificationItemDao notificationItemDao;
        // Fast path without the lock; the second null check inside the lock stops two threads from
        // each creating a DAO.
        if (this._notificationItemDao != null) {
            return this._notificationItemDao;
        }
        synchronized (this) {
            if (this._notificationItemDao == null) {
                this._notificationItemDao = new NotificationItemDao_Impl(this);
            }
            notificationItemDao = this._notificationItemDao;
        }
        return notificationItemDao;
    }
}

/*
 * Implements the notification_channels DAO on a RoomDatabase by binding arguments to prepared
 * SQLite statements and mapping cursor rows back to NotificationItem objects. Writes reuse
 * statements built once in the constructor: one insertion adapter and three shared statements.
 * Each write runs in its own database transaction, which commits only if execution returns
 * normally. Reads borrow a pooled RoomSQLiteQuery and look up columns by name. They close the
 * cursor and release the query in finally blocks, so both are returned even when mapping throws.
 */
package com.jalrotec.tac.roomDb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class NotificationItemDao_Impl implements NotificationItemDao {
    /**
     * Database that supplies the transactions and statements every method below runs against.
     */
    private final RoomDatabase db;
    /**
     * Binds a NotificationItem into the INSERT OR REPLACE statement. Both insert methods use it.
     */
    private final EntityInsertionAdapter<NotificationItem> insertionAdapter;
    /**
     * Each SharedSQLiteStatement compiles its SQL once and hands out the same statement between
     * acquire and release, so every use must be followed by a release.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteStatement;
    private final SharedSQLiteStatement updateItemStatement;

    public NotificationItemDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<NotificationItem>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NotificationItem notificationItem) {
                // Parameter positions follow the column list in createQuery: 1 id, 2 channel_key,
                // 3 channel_name, 4 enabled. Null strings are bound as SQL NULL instead of being
                // passed to bindString.
                supportSQLiteStatement.bindLong(1, notificationItem.getId());
                if (notificationItem.getChannel_key() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, notificationItem.getChannel_key());
                }
                if (notificationItem.getChannel_name() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, notificationItem.getChannel_name());
                }
                // Stored as 1 or 0. The readers below map any non-zero value back to true.
                supportSQLiteStatement.bindLong(4, notificationItem.isEnabled() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif turns an id of 0 into NULL. For example, an item with id 0, key null,
                // name "x" and enabled true is bound as (NULL, NULL, 'x', 1); if id is an INTEGER
                // PRIMARY KEY, SQLite then assigns a new rowid. OR REPLACE deletes any row whose
                // unique key collides before the new row is inserted.
                return "INSERT OR REPLACE INTO `notification_channels` (`id`,`channel_key`,`channel_name`,`enabled`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.updateItemStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE notification_channels SET enabled = ? " +
                        " WHERE channel_name = ?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM notification_channels WHERE id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM notification_channels";
            }
        };
    }

    @Override // com.jalrotec.tac.roomDb.NotificationItemDao
    public void insert(NotificationItem notificationItem) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        // The same guard opens every method here.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // If binding or execution throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the insert back.
            this.insertionAdapter.insert(notificationItem);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override // com.jalrotec.tac.roomDb.NotificationItemDao
    public void insertAll(ArrayList<NotificationItem> arrayList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list goes in one transaction, so one failing row leaves none of the list
            // written.
            this.insertionAdapter.insert(arrayList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override // com.jalrotec.tac.roomDb.NotificationItemDao
    public void updateItem(String str, boolean z) {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins and released only
        // after it ends, so the finally block returns it even when execution throws.
        SupportSQLiteStatement acquire = this.updateItemStatement.acquire();
        // Placeholder 1 is the SET value and placeholder 2 the WHERE value, the reverse of the
        // method's parameter order.
        acquire.bindLong(1, z ? 1L : 0L);
        if (str == null) {
            // A null name binds NULL, and channel_name = NULL is never true in SQL, so no row is
            // updated.
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updateItemStatement.release(acquire);
        }
    }

    @Override // com.jalrotec.tac.roomDb.NotificationItemDao
    public void delete(int i) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        // The int is widened to long for binding. An id with no row deletes nothing.
        acquire.bindLong(1, i);
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteStatement.release(acquire);
        }
    }

    @Override // com.jalrotec.tac.roomDb.NotificationItemDao
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override // com.jalrotec.tac.roomDb.NotificationItemDao
    public List<NotificationItem> getAll() {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM notification_channels", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.db, roomSQLiteQueryAcquire, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter. A missing
            // column makes CursorUtil throw before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_key");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "enabled");
            // Presized to the row count. An empty table yields an empty list, not null.
            ArrayList<NotificationItem> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                String string = cursorQuery.getString(columnIndexOrThrow2);
                String string2 = cursorQuery.getString(columnIndexOrThrow3);
                // Only key and name go through the constructor; id and enabled are applied by
                // setters afterwards.
                NotificationItem notificationItem = new NotificationItem(string, string2);
                notificationItem.setId(cursorQuery.getInt(columnIndexOrThrow));
                notificationItem.setEnabled(cursorQuery.getInt(columnIndexOrThrow4) != 0);
                arrayList.add(notificationItem);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override // com.jalrotec.tac.roomDb.NotificationItemDao
    public NotificationItem getItem(String str) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM notification_channels WHERE channel_name = ?", 1);
        if (str == null) {
            // Binding NULL makes the WHERE clause match nothing, so a null name returns null.
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        this.db.assertNotSuspendingTransaction();
        NotificationItem notificationItem = null;
        Cursor cursorQuery = DBUtil.query(this.db, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_key");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channel_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "enabled");
            // Only the first matching row is mapped. If several rows share the name the rest are
            // ignored, and with no match the method returns null.
            if (cursorQuery.moveToFirst()) {
                String string = cursorQuery.getString(columnIndexOrThrow2);
                String string2 = cursorQuery.getString(columnIndexOrThrow3);
                NotificationItem notificationItem2 = new NotificationItem(string, string2);
                notificationItem2.setId(cursorQuery.getInt(columnIndexOrThrow));
                notificationItem2.setEnabled(cursorQuery.getInt(columnIndexOrThrow4) != 0);
                notificationItem = notificationItem2;
            }
            return notificationItem;
        } finally {
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }
}

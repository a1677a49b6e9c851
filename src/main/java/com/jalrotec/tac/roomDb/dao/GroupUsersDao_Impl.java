/*
 * Reads and writes chat group membership rows through one Room database: inserts replace rows with
 * the same id, a shared statement clears the whole table, a full read maps each row back to
 * GroupUsers, and a count query tells whether a user belongs to a group. Each write runs in its
 * own transaction, and each statement or cursor is released in a finally block so it is returned
 * even when the query throws.
 */
package com.jalrotec.tac.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrotec.tac.roomDb.entity.GroupUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for the GroupUsers table: which user belongs to which chat group.
 */
public final class GroupUsersDao_Impl implements GroupUsersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupUsers> __insertionAdapterOfGroupUsers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroupUsers;

  public GroupUsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupUsers = new EntityInsertionAdapter<GroupUsers>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row whose id already exists is overwritten rather than
        // rejected.
        return "INSERT OR REPLACE INTO `GroupUsers` (`id`,`appId`,`chatGroupId`,`userId`,`groupJoined`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUsers value) {
        // id and groupJoined are primitives and always bound as numbers; the nullable Integer
        // fields bind SQL NULL instead, so a missing group or user is stored as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getAppId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getAppId());
        }
        if (value.getChatGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getChatGroupId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUserId());
        }
        stmt.bindLong(5, value.getGroupJoined());
      }
    };
    // Kept as a shared statement so repeated clears reuse one compiled statement between acquire
    // and release.
    this.__preparedStmtOfDeleteAllGroupUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so groupusers names the same table as `GroupUsers` in
        // the insert.
        final String _query = "DELETE FROM groupusers";
        return _query;
      }
    };
  }

  @Override
  public void insertGroupUsers(final List<GroupUsers> groupUsers) {
    // Rejects calls made inside a suspending Room transaction, which this blocking method cannot
    // join.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: a failure on any row rolls back the rows before it,
    // and an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupUsers.insert(groupUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllGroupUsers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroupUsers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is free for the next caller.
      __preparedStmtOfDeleteAllGroupUsers.release(_stmt);
    }
  }

  @Override
  public List<GroupUsers> getAllGroupUsers() {
    final String _sql = "SELECT * FROM groupusers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGroupJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "groupJoined");
      // Sized from the row count so the list does not grow while filling.
      final List<GroupUsers> _result = new ArrayList<GroupUsers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupUsers _item;
        _item = new GroupUsers();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final Integer _tmpAppId;
        // The isNull checks keep a NULL column as a null Integer instead of reading it through
        // getInt.
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        }
        _item.setAppId(_tmpAppId);
        final Integer _tmpChatGroupId;
        if (_cursor.isNull(_cursorIndexOfChatGroupId)) {
          _tmpChatGroupId = null;
        } else {
          _tmpChatGroupId = _cursor.getInt(_cursorIndexOfChatGroupId);
        }
        _item.setChatGroupId(_tmpChatGroupId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        _item.setGroupJoined(_cursor.getInt(_cursorIndexOfGroupJoined));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The user id comes as a String and is compared with the INTEGER column by SQLite's affinity
   * rules, so "42" matches 42.
   */
  @Override
  public int getGroupJoinStatus(final int id, final String rewardUserId) {
    // COUNT returns one row even when nothing matches, e.g. 0 for a non-member and 1 for one
    // matching row; more than 1 only if several rows pair the same group and user.
    final String _sql = "SELECT COUNT(*) FROM groupusers WHERE chatGroupId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null user id binds NULL, and userId = NULL is never true in SQL, so the count is 0.
    if (rewardUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rewardUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no row; the count query itself always yields one.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and reads chat group rows in the `ChatGroup` table through one Room database handle. The
 * constructor builds three helpers that later calls reuse: an insert adapter that maps each
 * ChatGroup getter to one of fifteen placeholders, a statement that sets a group's unread count,
 * and a statement that empties the table. Each write runs inside a transaction that is opened and
 * closed on the shared handle. The two read queries rebuild ChatGroup objects column by column
 * from a cursor, and each checks nullable integer columns before reading them. Every public method
 * first calls assertNotSuspendingTransaction on the handle.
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

import com.jalrotec.tac.roomDb.entity.ChatGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no mutable state of its own. The handle and the three helpers are assigned once in the
 * constructor and shared by every call on this instance.
 */
public final class ChatGroupDao_Impl implements ChatGroupDao {
  /**
   * Single database handle used for transactions, the prepared statements and the cursor queries,
   * so all operations here go through the same connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement. Inserting a group whose key already exists
   * therefore replaces the whole stored row instead of failing.
   */
  private final EntityInsertionAdapter<ChatGroup> __insertionAdapterOfChatGroup;

  /**
   * Holds one compiled UPDATE statement that is handed out by acquire and must be handed back by
   * release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadCount;

  /**
   * Holds the compiled DELETE statement, with the same acquire and release contract as the update
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatGroups;

  public ChatGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter's createQuery supplies the SQL text, and bind fills its placeholders for each
    // entity passed to insert.
    this.__insertionAdapterOfChatGroup = new EntityInsertionAdapter<ChatGroup>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow the column list exactly. For example, groupUserId is the
        // eleventh column and is bound at index 11 below, so reordering columns here means
        // renumbering every bind call.
        return "INSERT OR REPLACE INTO `ChatGroup` (`id`,`appId`,`name`,`avatar`,`type`,`lastMessage`,`lastMessageDate`,`lastMessageSenderName`,`lastMessageSenderId`,`lastMessageType`,`groupUserId`,`groupUserFirstName`,`groupUserLastName`,`groupUserTitle`,`unreadMessageCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatGroup value) {
        // id is bound without a null check. Every other field except unreadMessageCount goes
        // through a null branch so that a null getter result is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        // appId, lastMessageSenderId and groupUserId are bound as integers through bindLong; the
        // remaining nullable fields are bound as text.
        if (value.getAppId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getAppId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastMessage());
        }
        if (value.getLastMessageDate() == null) {
          stmt.bindNull(7);
        } else {
          // The date is bound as a string, so getAllChatGroups later sorts on whatever text is
          // stored here.
          stmt.bindString(7, value.getLastMessageDate());
        }
        if (value.getLastMessageSenderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastMessageSenderName());
        }
        if (value.getLastMessageSenderId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLastMessageSenderId());
        }
        if (value.getLastMessageType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastMessageType());
        }
        if (value.getGroupUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getGroupUserId());
        }
        if (value.getGroupUserFirstName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupUserFirstName());
        }
        if (value.getGroupUserLastName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGroupUserLastName());
        }
        if (value.getGroupUserTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupUserTitle());
        }
        // The unread count fills the last placeholder and, like id, has no null branch.
        stmt.bindLong(15, value.getUnreadMessageCount());
      }
    };
    // The first placeholder is the new count and the second is the id. updateReadCount binds them
    // in that order.
    this.__preparedStmtOfUpdateReadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is changed only when its id equals the bound id.
        final String _query = "UPDATE chatgroup SET unreadMessageCount = ? WHERE id = ?";
        return _query;
      }
    };
    // This statement has no WHERE clause, so it removes every row while leaving the table itself
    // in place.
    this.__preparedStmtOfDeleteAllChatGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatgroup";
        return _query;
      }
    };
  }

  /**
   * Runs the insert inside a transaction. If insert throws, setTransactionSuccessful is skipped
   * and endTransaction rolls the write back.
   */
  @Override
  public void insertChatGroup(final ChatGroup chatGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatGroup.insert(chatGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the stored unread count for one group, for example updateReadCount(7, 0) binds 0 at index
   * 1 and 7 at index 2. An id with no matching row updates nothing and raises no error.
   */
  @Override
  public void updateReadCount(final int id, final int count) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the compiled statement for reuse by the next call, even when
      // the update throws.
      __preparedStmtOfUpdateReadCount.release(_stmt);
    }
  }

  /**
   * Clears all groups in one transaction. Calling it on an empty table simply affects zero rows.
   */
  @Override
  public void deleteAllChatGroups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatGroups.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChatGroups.release(_stmt);
    }
  }

  @Override
  public List<ChatGroup> getAllChatGroups() {
    // Sorts newest first by comparing the stored lastMessageDate values, which the insert adapter
    // binds as text.
    final String _sql = "SELECT * FROM chatgroup ORDER BY lastMessageDate DESC";
    // The query has no placeholders, so the pooled query object is acquired with an argument count
    // of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor without copying it, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, so the column order of SELECT * does not
      // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageDate");
      final int _cursorIndexOfLastMessageSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderName");
      final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageType");
      final int _cursorIndexOfGroupUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserId");
      final int _cursorIndexOfGroupUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserFirstName");
      final int _cursorIndexOfGroupUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserLastName");
      final int _cursorIndexOfGroupUserTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserTitle");
      final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessageCount");
      // The list is sized to the row count. An empty table yields an empty list, not null.
      final List<ChatGroup> _result = new ArrayList<ChatGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatGroup _item;
        _item = new ChatGroup();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpAppId;
        // Nullable integer columns are tested with isNull first, so a stored NULL comes back as
        // null rather than as a number from getInt.
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        }
        _item.setAppId(_tmpAppId);
        final String _tmpName;
        // String columns are read directly, without an isNull check.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final String _tmpLastMessageDate;
        _tmpLastMessageDate = _cursor.getString(_cursorIndexOfLastMessageDate);
        _item.setLastMessageDate(_tmpLastMessageDate);
        final String _tmpLastMessageSenderName;
        _tmpLastMessageSenderName = _cursor.getString(_cursorIndexOfLastMessageSenderName);
        _item.setLastMessageSenderName(_tmpLastMessageSenderName);
        final Integer _tmpLastMessageSenderId;
        if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
          _tmpLastMessageSenderId = null;
        } else {
          _tmpLastMessageSenderId = _cursor.getInt(_cursorIndexOfLastMessageSenderId);
        }
        _item.setLastMessageSenderId(_tmpLastMessageSenderId);
        final String _tmpLastMessageType;
        _tmpLastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
        _item.setLastMessageType(_tmpLastMessageType);
        final Integer _tmpGroupUserId;
        if (_cursor.isNull(_cursorIndexOfGroupUserId)) {
          _tmpGroupUserId = null;
        } else {
          _tmpGroupUserId = _cursor.getInt(_cursorIndexOfGroupUserId);
        }
        _item.setGroupUserId(_tmpGroupUserId);
        final String _tmpGroupUserFirstName;
        _tmpGroupUserFirstName = _cursor.getString(_cursorIndexOfGroupUserFirstName);
        _item.setGroupUserFirstName(_tmpGroupUserFirstName);
        final String _tmpGroupUserLastName;
        _tmpGroupUserLastName = _cursor.getString(_cursorIndexOfGroupUserLastName);
        _item.setGroupUserLastName(_tmpGroupUserLastName);
        final String _tmpGroupUserTitle;
        _tmpGroupUserTitle = _cursor.getString(_cursorIndexOfGroupUserTitle);
        _item.setGroupUserTitle(_tmpGroupUserTitle);
        final int _tmpUnreadMessageCount;
        // unreadMessageCount is read as a primitive int, with no null test.
        _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
        _item.setUnreadMessageCount(_tmpUnreadMessageCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is returned to its pool in finally, so both are
      // freed even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only groups whose type equals the argument, sorted by name A to Z. A null argument
   * binds SQL NULL, and `type = NULL` matches no row, so the result is then an empty list.
   */
  @Override
  public List<ChatGroup> getAllPublicGroups(final String type) {
    final String _sql = "SELECT * FROM chatgroup WHERE type = ? ORDER BY name ASC";
    // One placeholder is declared here to match the single ? in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // From here on, the column lookup and row mapping repeat getAllChatGroups step for step.
    // Changes to the ChatGroup columns must be made in both methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageDate");
      final int _cursorIndexOfLastMessageSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderName");
      final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageType");
      final int _cursorIndexOfGroupUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserId");
      final int _cursorIndexOfGroupUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserFirstName");
      final int _cursorIndexOfGroupUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserLastName");
      final int _cursorIndexOfGroupUserTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUserTitle");
      final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessageCount");
      // An empty list, never null, is returned when no group has the requested type.
      final List<ChatGroup> _result = new ArrayList<ChatGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatGroup _item;
        _item = new ChatGroup();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        }
        _item.setAppId(_tmpAppId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final String _tmpLastMessageDate;
        _tmpLastMessageDate = _cursor.getString(_cursorIndexOfLastMessageDate);
        _item.setLastMessageDate(_tmpLastMessageDate);
        final String _tmpLastMessageSenderName;
        _tmpLastMessageSenderName = _cursor.getString(_cursorIndexOfLastMessageSenderName);
        _item.setLastMessageSenderName(_tmpLastMessageSenderName);
        final Integer _tmpLastMessageSenderId;
        if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
          _tmpLastMessageSenderId = null;
        } else {
          _tmpLastMessageSenderId = _cursor.getInt(_cursorIndexOfLastMessageSenderId);
        }
        _item.setLastMessageSenderId(_tmpLastMessageSenderId);
        final String _tmpLastMessageType;
        _tmpLastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
        _item.setLastMessageType(_tmpLastMessageType);
        final Integer _tmpGroupUserId;
        // As in getAllChatGroups, this nullable integer column is checked so that NULL stays
        // distinct from any stored number.
        if (_cursor.isNull(_cursorIndexOfGroupUserId)) {
          _tmpGroupUserId = null;
        } else {
          _tmpGroupUserId = _cursor.getInt(_cursorIndexOfGroupUserId);
        }
        _item.setGroupUserId(_tmpGroupUserId);
        final String _tmpGroupUserFirstName;
        _tmpGroupUserFirstName = _cursor.getString(_cursorIndexOfGroupUserFirstName);
        _item.setGroupUserFirstName(_tmpGroupUserFirstName);
        final String _tmpGroupUserLastName;
        _tmpGroupUserLastName = _cursor.getString(_cursorIndexOfGroupUserLastName);
        _item.setGroupUserLastName(_tmpGroupUserLastName);
        final String _tmpGroupUserTitle;
        _tmpGroupUserTitle = _cursor.getString(_cursorIndexOfGroupUserTitle);
        _item.setGroupUserTitle(_tmpGroupUserTitle);
        final int _tmpUnreadMessageCount;
        _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
        _item.setUnreadMessageCount(_tmpUnreadMessageCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cleanup order matches the other query, and finally releases both resources on success
      // or failure.
      _cursor.close();
      _statement.release();
    }
  }
}

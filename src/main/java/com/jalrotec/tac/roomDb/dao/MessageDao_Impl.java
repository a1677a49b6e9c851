/*
 * Stores and reads chat messages through one Room database. Writes (insert, mark a group read,
 * delete by id, by group or all) each run in their own transaction with a shared statement
 * released afterwards; executeWithId carries the two single-id deletes. Reads go through
 * byGroupId, query and readAll: query runs a statement once and releases it, while
 * getAllMessagesByGroupId keeps its statement alive inside LiveData and releases it only when the
 * callable is finalized. readAll maps each cursor row to a Message without closing the cursor,
 * leaving that to its caller.
 */
package com.jalrotec.tac.roomDb.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrotec.tac.roomDb.entity.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the Message table. The lists it returns are ArrayLists, which the chat screen
 * relies on.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * One shared statement per write query, each acquired per call and released in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfReadMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByGroupId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE lets a message arriving again with the same id overwrite the stored
        // copy instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `Message` (`id`,`appId`,`chatGroupId`,`userId`,`message`,`messageType`,`name`,`avatar`,`isRead`,`isDeleted`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Nullable Integer and String fields bind SQL NULL when absent; id, readStatus and
        // isDeleted are Kotlin Int and always bind as numbers.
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
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessageType());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvatar());
        }
        // readStatus is kept in the isRead column.
        stmt.bindLong(9, value.getReadStatus());
        stmt.bindLong(10, value.isDeleted());
        // Gson can leave createdAt null when the server omits it, whatever its declared type.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdatedAt());
        }
      }
    };
    this.__preparedStmtOfReadMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 takes the read status 1, parameter 2 the group id argument.
        final String _query = "UPDATE message SET isRead = ? WHERE chatGroupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE chatGroupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
  }

  @Override
  public void insertSingleMessage(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void readMessages(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReadMessages.acquire();
    // Every row of the group is set to read whatever its current value; a null or unknown group id
    // updates no rows and raises no error.
    _stmt.bindLong(1, 1);
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, also when execution throws, so the shared statement can be
      // acquired again.
      __preparedStmtOfReadMessages.release(_stmt);
    }
  }

  @Override
  public void deleteMessage(final int id) {
    // An unknown id deletes nothing; as id is the primary key, at most one row goes.
    executeWithId(__preparedStmtOfDeleteMessage, id);
  }

  @Override
  public void deleteMessageByGroupId(final int groupId) {
    executeWithId(__preparedStmtOfDeleteMessageByGroupId, groupId);
  }

  @Override
  public void deleteAllMessages() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMessages.release(_stmt);
    }
  }

  /**
   * Shared by the two single-id deletes; it expects a statement with exactly one placeholder,
   * binds the id as a number at position 1 and runs it in its own transaction.
   */
  private void executeWithId(final SharedSQLiteStatement statement, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public List<Message> getAllMessages() {
    // No parameters, so the acquired query needs no binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message", 0);
    return query(_statement);
  }

  /**
   * Room runs the query on its own executor whenever the Message table changes, and posts the
   * result to the observers on the main thread.
   */
  @Override
  public LiveData<List<Message>> getAllMessagesByGroupId(final String groupId) {
    final RoomSQLiteQuery _statement = byGroupId(groupId);
    // The false flag runs the callable outside a transaction; the statement is not released after
    // each run because LiveData reruns the same bound query whenever the message table is
    // invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to Room's pool only when the callable itself is garbage collected,
        // once the LiveData is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public List<Message> getAllMessagesById(final String groupId) {
    // Same rows as the LiveData variant, read once on the calling thread; query releases the
    // statement.
    return query(byGroupId(groupId));
  }

  @Override
  public Message getMessageByMessageId(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE id = ?", 1);
    _statement.bindLong(1, id);
    // id is the primary key, so the list holds at most one message.
    final List<Message> _result = query(_statement);
    // null when no message has this id
    return _result.isEmpty() ? null : _result.get(0);
  }

  /**
   * Binds the group id as text, which SQLite compares with the INTEGER chatGroupId column by
   * affinity, e.g. "7" matches 7; null binds NULL and matches no row. The caller owns and must
   * release the returned statement.
   */
  private RoomSQLiteQuery byGroupId(final String groupId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chatGroupId = ?", 1);
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    return _statement;
  }

  private List<Message> query(final RoomSQLiteQuery _statement) {
    // Statements passed here are released after one use, so a statement that must run again cannot
    // go through query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Column indices are resolved by name once, before the loop, and a missing column throws; rows
   * are read with moveToNext from the current position, so the cursor must start before the first
   * row.
   */
  private static ArrayList<Message> readAll(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
    final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final ArrayList<Message> _result = new ArrayList<Message>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Message _item = new Message();
      _item.setId(_cursor.getInt(_cursorIndexOfId));
      // Nullable integers go through isNull so a NULL column becomes null rather than a number.
      _item.setAppId(_cursor.isNull(_cursorIndexOfAppId) ? null : _cursor.getInt(_cursorIndexOfAppId));
      _item.setChatGroupId(_cursor.isNull(_cursorIndexOfChatGroupId) ? null : _cursor.getInt(_cursorIndexOfChatGroupId));
      _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getInt(_cursorIndexOfUserId));
      _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
      _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
      _item.setName(_cursor.getString(_cursorIndexOfName));
      _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
      _item.setReadStatus(_cursor.getInt(_cursorIndexOfIsRead));
      _item.setDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
      // createdAt is non-null in Message, so a NULL column keeps the empty default.
      if (!_cursor.isNull(_cursorIndexOfCreatedAt)) {
        _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
      }
      // updatedAt is nullable in Message, so unlike createdAt it is set without an isNull check.
      _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
      _result.add(_item);
    }
    return _result;
  }
}

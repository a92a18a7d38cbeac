/*
 * Stores and reads chat messages in SQLite through Room. The constructor builds one insert adapter
 * and two reusable update and delete statements, and the reads go through two private helpers that
 * bind the conversation key into positions 1 to 3. Every public method first asserts it is not
 * inside a suspending transaction. Writes wrap their statement in begin, setTransactionSuccessful
 * and end, so a thrown error rolls the change back. Reads return plain lists or ids, and they
 * close their cursor and release their pooled query in finally. Message ids order a conversation,
 * and paging and seen marking compare against them.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the MessageEntity table, the stored task chats. A conversation is the task
 * (taskId) with its group (groupId) and receiver (receiverId); MessageRepo passes them in that
 * order, with the message id that bounds a page where one is asked for. Each write runs in its
 * own transaction.
 */
@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
  /**
   * Database that every statement and transaction below runs against.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert once and binds each Message's fields to it, as set out in createQuery and
   * bind below.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * Reusable seen-marking statement: acquire hands out the compiled statement and release hands it
   * back, so every use must release in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSeenMessage;

  /**
   * Reusable conversation delete statement, used with the same acquire and release pairing.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllMessage;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // A message id of 0 becomes NULL, so a fresh rowid is assigned; a server id replaces the
        // stored copy of that message.
        return "INSERT OR REPLACE INTO `MessageEntity` (`messageId`,`senderId`,`message`,`receiverId`,`senderName`,`senderCode`,`receiverName`,`taskId`,`time`,`groupId`,`imageUrl`,`seenStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Positions 1 to 12 follow the column list of the insert, so add or move a column in both
        // places together.
        stmt.bindLong(1, value.getMessageId());
        stmt.bindLong(2, value.getSenderId());
        // bindString does not take null, so each nullable text field binds NULL explicitly.
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getReceiverId());
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        if (value.getSenderCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderCode());
        }
        if (value.getReceiverName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReceiverName());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaskId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTime());
        }
        stmt.bindLong(10, value.getGroupId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        stmt.bindLong(12, value.getSeenStatus());
      }
    };
    this.__preparedStmtOfUpdateSeenMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound is inclusive: with ids 5, 7 and 9 and a bound of 7, rows 5 and 7 become seen
        // and row 9 stays as it was.
        final String _query = "update MessageEntity set seenStatus = 1 where taskId = ? and groupId = ? and receiverId = ? and messageId <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows of one conversation; messages of other tasks, groups or receivers
        // stay.
        final String _query = "delete from MessageEntity where taskId = ? and groupId = ? and receiverId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessage(final Message message) {
    // Throws when called inside a suspending transaction, since these methods block the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With a nonzero id, inserting the same message twice leaves a single row holding the latest
      // fields.
      __insertionAdapterOfMessage.insert(message);
      // Without this mark, endTransaction rolls the insert back, and that is what happens when
      // insert throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks every message of the conversation up to and including the last seen id as seen.
   */
  @Override
  public void updateSeenMessage(final String taskId, final long groupId, final long receiverId, final long lastSeenMessageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeenMessage.acquire();
    int _argIndex = 1;
    // A null taskId binds NULL, and taskId = NULL is never true in SQL, so no row is updated.
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, receiverId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, lastSeenMessageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after the transaction ends hands the shared statement back for reuse even when
      // the update throws.
      __preparedStmtOfUpdateSeenMessage.release(_stmt);
    }
  }

  @Override
  public void clearAllMessage(final String taskId, final long groupId, final long receiverId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllMessage.acquire();
    int _argIndex = 1;
    if (taskId == null) {
      // As in updateSeenMessage, a null taskId matches no row, so nothing is deleted.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, receiverId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllMessage.release(_stmt);
    }
  }

  /**
   * The messages of the conversation after the given id (all of them for 0), oldest first.
   */
  @Override
  public List<Message> getMessages(final String taskId, final long afterMessageId, final long groupId, final long receiverId) {
    // Example: with stored ids 3, 5 and 8 and an after id of 4, the result is 5 then 8.
    final String _sql = "select * from MessageEntity where taskId = ? and groupId = ? and receiverId = ? and messageId > ? order by messageId asc";
    // Parameters arrive as task, id, group, receiver, but the placeholders put the id last, so the
    // helper takes it as its final argument.
    return __queryMessages(_sql, taskId, groupId, receiverId, afterMessageId);
  }

  /**
   * The messages of the conversation before the given id, oldest first.
   */
  @Override
  public List<Message> getPreviousMessages(final String taskId, final long beforeMessageId, final long groupId, final long receiverId) {
    // The result has no page size limit: with stored ids 3, 5 and 8 and a before id of 8, it
    // returns 3 then 5, still in ascending order.
    final String _sql = "select * from MessageEntity where taskId = ? and groupId = ? and receiverId = ? and messageId < ? order by messageId asc";
    return __queryMessages(_sql, taskId, groupId, receiverId, beforeMessageId);
  }

  /**
   * The newest message id of the conversation; 0 when it has none.
   */
  @Override
  public long getLastMessageId(final String taskId, final long groupId, final long receiverId) {
    final String _sql = "select messageId from MessageEntity where taskId = ? and groupId = ? and receiverId = ? order by messageId desc limit 1";
    // Goes through __queryId, which turns an empty result into 0.
    return __queryId(_sql, taskId, groupId, receiverId);
  }

  /**
   * The newest seen message id of the conversation; 0 when none is seen.
   */
  @Override
  public long getLastSeenMessageId(final String taskId, final long groupId, final long receiverId) {
    // Only rows with seenStatus exactly 1 count: after updateSeenMessage with a bound of 7 on ids
    // 5, 7 and 9, this returns 7.
    final String _sql = "select messageId from MessageEntity where taskId = ? and groupId = ? and receiverId = ? and seenStatus = 1 order by messageId desc limit 1";
    return __queryId(_sql, taskId, groupId, receiverId);
  }

  /**
   * Runs a query whose first column is an id, binds only the conversation key and returns the
   * first row's value, or 0 when there is no row.
   */
  private long __queryId(String _sql, String taskId, long groupId, long receiverId) {
    // The argument count of 3 matches the three placeholders that __bindConversation fills.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    __bindConversation(_statement, taskId, groupId, receiverId);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing and releasing in finally hands the pooled query back even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Shared body of the two paging reads. It binds the conversation key and then the message id
   * bound at position 4, and it turns each row into a Message in cursor order, which the SQL sorts
   * ascending.
   */
  private List<Message> __queryMessages(String _sql, String taskId, long groupId, long receiverId, long messageId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    __bindConversation(_statement, taskId, groupId, receiverId);
    _statement.bindLong(4, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop; a missing column throws, so the
      // select must return every mapped column.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderCode = CursorUtil.getColumnIndexOrThrow(_cursor, "senderCode");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfSeenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "seenStatus");
      // The list is presized to the row count, and an empty conversation yields an empty list
      // rather than null.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        // senderId and seenStatus are read as int, while the other ids are read as long.
        _item.setSenderId(_cursor.getInt(_cursorIndexOfSenderId));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setReceiverId(_cursor.getLong(_cursorIndexOfReceiverId));
        _item.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
        _item.setSenderCode(_cursor.getString(_cursorIndexOfSenderCode));
        _item.setReceiverName(_cursor.getString(_cursorIndexOfReceiverName));
        _item.setTaskId(_cursor.getString(_cursorIndexOfTaskId));
        _item.setTime(_cursor.getString(_cursorIndexOfTime));
        _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setSeenStatus(_cursor.getInt(_cursorIndexOfSeenStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds task, group and receiver to positions 1, 2 and 3, which every read query in this class
   * places first; a null task binds NULL and then matches no row.
   */
  private static void __bindConversation(RoomSQLiteQuery _statement, String taskId, long groupId, long receiverId) {
    if (taskId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, taskId);
    }
    _statement.bindLong(2, groupId);
    _statement.bindLong(3, receiverId);
  }
}

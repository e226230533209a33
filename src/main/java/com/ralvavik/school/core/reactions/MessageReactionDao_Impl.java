/*
 * Stores and reads per-message emoji reaction rows in the message_reaction table through Room. The
 * constructor prepares three statements on the same database: an insert-or-replace adapter and two
 * reusable delete statements. The suspend methods run their work through CoroutinesRoom on Room's
 * executors, and every write is wrapped in a transaction. replaceForMessage and replaceForMessages
 * run the interface's default bodies inside withTransaction. observe returns a Flow that queries
 * again whenever the message_reaction table changes.
 */
package com.ralvavik.school.core.reactions;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageReactionDao_Impl implements MessageReactionDao {
  // The single database that every statement below is bound to and that every transaction is
  // opened on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageReactionEntity> __insertionAdapterOfMessageReactionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForMessage;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MessageReactionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert columns are context, message_id, emoji, count and mine, and bind() must fill
    // indexes 1 to 5 in that same order.
    this.__insertionAdapterOfMessageReactionEntity = new EntityInsertionAdapter<MessageReactionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that conflicts with an existing key is deleted and the new row is
        // inserted, instead of the insert failing.
        return "INSERT OR REPLACE INTO `message_reaction` (`context`,`message_id`,`emoji`,`count`,`mine`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageReactionEntity entity) {
        statement.bindString(1, entity.getContext());
        statement.bindLong(2, entity.getMessageId());
        statement.bindString(3, entity.getEmoji());
        statement.bindLong(4, entity.getCount());
        // SQLite has no boolean type, so mine is stored as 1 or 0; both readers below turn any
        // nonzero value back into true.
        final int _tmp = entity.getMine() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    // A SharedSQLiteStatement compiles its query once and hands it out through acquire(). Each
    // acquire must be paired with release() so the next caller can reuse the statement.
    this.__preparedStmtOfDeleteForMessage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM message_reaction WHERE context = ? AND message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM message_reaction";
        return _query;
      }
    };
  }

  @Override
  public Object upsertAll(final List<MessageReactionEntity> rows,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // All rows go in inside one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and every row in the batch is rolled back. An empty list
        // commits a transaction that changes nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMessageReactionEntity.insert(rows);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceForMessage(final String context, final int messageId,
      final List<MessageReactionEntity> rows, final Continuation<? super Unit> $completion) {
    // withTransaction runs the interface's default body as one suspend transaction. Because this
    // instance is passed to it, any calls that body makes on the DAO commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageReactionDao.DefaultImpls.replaceForMessage(MessageReactionDao_Impl.this, context, messageId, rows, __cont), $completion);
  }

  @Override
  public Object replaceForMessages(final String context, final List<Integer> messageIds,
      final List<MessageReactionEntity> rows, final Continuation<? super Unit> $completion) {
    // Same pattern for a list of message ids: the default body runs entirely inside one Room
    // transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageReactionDao.DefaultImpls.replaceForMessages(MessageReactionDao_Impl.this, context, messageIds, rows, __cont), $completion);
  }

  @Override
  public Object deleteForMessage(final String context, final int messageId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it is returned even when the delete throws. Index 1 binds context and index
        // 2 binds messageId.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForMessage.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, context);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, messageId);
        try {
          __db.beginTransaction();
          try {
            // Deletes every reaction row for one message in one context; zero matching rows is not
            // an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteForMessage.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Unlike deleteForMessage, this binds no arguments and removes the rows of all contexts
        // and messages.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<MessageReactionEntity>> observe(final String context,
      final List<Integer> messageIds) {
    // The SQL is built per call because the IN list needs one placeholder per id. For example, 3
    // ids produce "message_id IN (?,?,?)". An empty list produces "IN ()", which SQLite treats as
    // matching no rows.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM message_reaction");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE context = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND message_id IN (");
    final int _inputSize = messageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // Rows come back grouped by message. Within a message, the highest count comes first, and ties
    // are broken alphabetically by emoji.
    _stringBuilder.append("        ORDER BY message_id ASC, count DESC, emoji ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    // One argument for context plus one per id. For example, ids [5, 9] give 3 arguments: context
    // at index 1, 5 at index 2 and 9 at index 3.
    final int _totalArgCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _totalArgCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, context);
    _argIndex = 2;
    // Each Integer is unboxed to int, so a null element in messageIds throws NullPointerException
    // before any query runs.
    for (int _item : messageIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // false means the read runs outside a transaction. The table-name array tells Room's
    // invalidation tracker which table to watch, so any write to message_reaction, including the
    // ones above, makes call() run again and emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"message_reaction"}, new Callable<List<MessageReactionEntity>>() {
      @Override
      @NonNull
      public List<MessageReactionEntity> call() throws Exception {
        // The same bound statement is reused on every re-run, so only the cursor is closed after
        // each pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          // The list is sized from the cursor's row count, and each row becomes one
          // MessageReactionEntity built from the five columns.
          final List<MessageReactionEntity> _result = new ArrayList<MessageReactionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageReactionEntity _item_1;
            final String _tmpContext;
            _tmpContext = _cursor.getString(_cursorIndexOfContext);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            final String _tmpEmoji;
            _tmpEmoji = _cursor.getString(_cursorIndexOfEmoji);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpMine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp != 0;
            _item_1 = new MessageReactionEntity(_tmpContext,_tmpMessageId,_tmpEmoji,_tmpCount,_tmpMine);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the callable is finalized, because the Flow may run it any
      // number of times and has no completion hook here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object forMessage(final String context, final int messageId,
      final Continuation<? super List<MessageReactionEntity>> $completion) {
    // A fixed two-argument query that, unlike observe, orders only by emoji.
    final String _sql = "SELECT * FROM message_reaction WHERE context = ? AND message_id = ? ORDER BY emoji ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, context);
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageId);
    // The cancellation signal is passed to the query so that cancelling the calling coroutine can
    // abort it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageReactionEntity>>() {
      @Override
      @NonNull
      public List<MessageReactionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final List<MessageReactionEntity> _result = new ArrayList<MessageReactionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageReactionEntity _item;
            final String _tmpContext;
            _tmpContext = _cursor.getString(_cursorIndexOfContext);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            final String _tmpEmoji;
            _tmpEmoji = _cursor.getString(_cursorIndexOfEmoji);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpMine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp != 0;
            _item = new MessageReactionEntity(_tmpContext,_tmpMessageId,_tmpEmoji,_tmpCount,_tmpMine);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This read runs once, so the statement is released right after the cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteForMessages(final String context, final List<Integer> messageIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built and compiled inside call() on each invocation, since the number of
        // placeholders follows messageIds.size() and no shared statement can cover every size.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM message_reaction WHERE context = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND message_id IN (");
        final int _inputSize = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, context);
        _argIndex = 2;
        for (int _item : messageIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // The delete runs in a transaction of its own after all ids are bound. An empty list
        // yields "IN ()" and deletes nothing.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps to a string, an int or the boolean
    // stored as an integer.
    return Collections.emptyList();
  }
}

/*
 * Stores cached list payloads in the list_cache table through Room. Each row holds a key, a JSON
 * string and a save time in milliseconds. put, remove and clearAll each write inside an explicit
 * transaction, and get reads at most one row. The insert adapter and the two shared delete
 * statements are built once in the constructor and reused on every call. Each suspend method hands
 * a Callable to CoroutinesRoom, which runs it off the caller's thread and resumes the continuation
 * with the result.
 */
package com.ralvavik.school.core.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ListCacheDao_Impl implements ListCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ListCacheEntity> __insertionAdapterOfListCacheEntity;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ListCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListCacheEntity = new EntityInsertionAdapter<ListCacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE deletes any existing row that clashes on a unique or primary key and writes
        // the new one, so calling put again with the same entity updates it instead of failing.
        return "INSERT OR REPLACE INTO `list_cache` (`cache_key`,`json`,`saved_at_ms`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ListCacheEntity entity) {
        // Bind positions 1 to 3 must follow the column order in the INSERT text. If either side is
        // reordered without the other, values are stored in the wrong columns.
        statement.bindString(1, entity.getKey());
        statement.bindString(2, entity.getJson());
        statement.bindLong(3, entity.getSavedAtMs());
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM list_cache WHERE cache_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM list_cache";
        return _query;
      }
    };
  }

  @Override
  public Object put(final ListCacheEntity row, final Continuation<? super Unit> $completion) {
    // The true flag runs the block on Room's transaction path. Inside it, setTransactionSuccessful
    // is reached only if insert returns normally, so a throw makes endTransaction roll the write
    // back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfListCacheEntity.insert(row);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object remove(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is borrowed here and handed back in the outer finally, even when
        // the delete throws, so that later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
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
          __preparedStmtOfRemove.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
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
  public Object get(final String key, final Continuation<? super ListCacheEntity> $completion) {
    // Because of LIMIT 1 and the moveToFirst check below, at most one row is mapped. A key with no
    // match gives null, not an exception.
    final String _sql = "SELECT * FROM list_cache WHERE cache_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    // The signal lets cancelling the coroutine abort a running query. The false flag means this
    // read opens no transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ListCacheEntity>() {
      @Override
      public ListCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when a column is missing, so a schema mismatch fails here
          // rather than reading a wrong index.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_key");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfSavedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_at_ms");
          final ListCacheEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpJson;
            _tmpJson = _cursor.getString(_cursorIndexOfJson);
            final long _tmpSavedAtMs;
            _tmpSavedAtMs = _cursor.getLong(_cursorIndexOfSavedAtMs);
            _result = new ListCacheEntity(_tmpKey,_tmpJson,_tmpSavedAtMs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query object are both released whether mapping succeeds or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The list is empty because every column maps straight to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

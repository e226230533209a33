/*
 * Stores and reads the languages and translations tables through Room. Each write runs through
 * CoroutinesRoom.execute inside an explicit transaction, so a failing batch rolls back whole. Both
 * insert statements use INSERT OR REPLACE, so a row clashing on a key overwrites the stored one.
 * observeLanguages returns a Flow that queries again whenever the languages table changes, while
 * listLanguages and getForLanguage read once and can be cancelled. readLanguages maps cursors for
 * both language queries, and replaceLanguageTranslations runs the interface's default body inside
 * one Room transaction.
 */
package com.ralvavik.school.localization.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO implementation for TranslationDatabase (in the shape Room's processor gives).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslationDao_Impl implements TranslationDao {
  // Every adapter and statement in this class is bound to this database, and all queries run
  // against it.
  private final RoomDatabase __db;

  // A reusable insert statement for languages. insert(items) binds and runs it once per entity.
  private final EntityInsertionAdapter<LanguageEntity> __insertionAdapterOfLanguageEntity;

  private final EntityInsertionAdapter<TranslationEntity> __insertionAdapterOfTranslationEntity;

  // One compiled delete statement shared across calls. Each use pairs acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLanguage;

  public TranslationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageEntity = new EntityInsertionAdapter<LanguageEntity>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the bind indexes: 1 is code, 2 is name and so on up to 7,
        // which is sortOrder.
        return "INSERT OR REPLACE INTO `languages` (`code`,`name`,`nativeName`,`direction`,`flag`,`isDefault`,`sortOrder`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final LanguageEntity entity) {
        // Only nativeName and flag are null-checked before binding. The other text columns go
        // straight to bindString.
        statement.bindString(1, entity.getCode());
        statement.bindString(2, entity.getName());
        if (entity.getNativeName() == null) statement.bindNull(3); else statement.bindString(3, entity.getNativeName());
        statement.bindString(4, entity.getDirection());
        if (entity.getFlag() == null) statement.bindNull(5); else statement.bindString(5, entity.getFlag());
        // The boolean is stored as 1 or 0. readLanguages turns any non-zero value back into true.
        statement.bindLong(6, entity.isDefault() ? 1 : 0);
        statement.bindLong(7, entity.getSortOrder());
      }
    };
    this.__insertionAdapterOfTranslationEntity = new EntityInsertionAdapter<TranslationEntity>(__db) {
      @Override
      protected String createQuery() {
        // The lang column is bound from getLangCode. The other three columns follow in the order
        // listed.
        return "INSERT OR REPLACE INTO `translations` (`lang`,`key`,`value`,`category`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TranslationEntity entity) {
        statement.bindString(1, entity.getLangCode());
        statement.bindString(2, entity.getKey());
        statement.bindString(3, entity.getValue());
        // category is the only nullable translation column, and it is bound as SQL NULL when
        // absent.
        if (entity.getCategory() == null) statement.bindNull(4); else statement.bindString(4, entity.getCategory());
      }
    };
    this.__preparedStmtOfDeleteLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every translation row for one language code. Rows in the languages table are not
        // touched.
        return "DELETE FROM translations WHERE lang = ?";
      }
    };
  }

  @Override
  public Object upsertLanguages(final List<LanguageEntity> items, final Continuation<? super Unit> $completion) {
    // true marks this as a transaction, so Room runs the callable on its transaction executor and
    // the caller suspends until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
        // no item from the list is kept. An empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLanguageEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertTranslations(final List<TranslationEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same all-or-nothing pattern as upsertLanguages, applied to translation rows.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTranslationEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLanguage(final String lang, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the shared pool even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLanguage.acquire();
        _stmt.bindString(1, lang);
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
          __preparedStmtOfDeleteLanguage.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceLanguageTranslations(final String lang, final List<TranslationEntity> items,
      final Continuation<? super Unit> $completion) {
    // withTransaction suspends while the interface's default body runs with lang and items. Its
    // database work commits together or rolls back together on failure.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TranslationDao.DefaultImpls.replaceLanguageTranslations(TranslationDao_Impl.this, lang, items, __cont), $completion);
  }

  @Override
  public Flow<List<LanguageEntity>> observeLanguages() {
    // The query is acquired once per Flow and reused on each re-run. It is released only in the
    // callable's finalize, not after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM languages ORDER BY sortOrder ASC", 0);
    // false means reads are not wrapped in a transaction. Listing "languages" makes any change to
    // that table trigger a new query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"languages"}, new Callable<List<LanguageEntity>>() {
      @Override
      public List<LanguageEntity> call() throws Exception {
        return readLanguages(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object listLanguages(final Continuation<? super List<LanguageEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM languages ORDER BY sortOrder ASC", 0);
    // The cancellation signal lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LanguageEntity>>() {
      @Override
      public List<LanguageEntity> call() throws Exception {
        try {
          // A one-shot read, so the statement is released right after the rows are mapped.
          return readLanguages(DBUtil.query(__db, _statement, false, null));
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getForLanguage(final String lang, final Continuation<? super List<TranslationEntity>> $completion) {
    // One argument is bound: the language code at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM translations WHERE lang = ?", 1);
    _statement.bindString(1, lang);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TranslationEntity>>() {
      @Override
      public List<TranslationEntity> call() throws Exception {
        // The cursor and the statement are both closed in finally, whether mapping succeeds or
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // missing column throws.
          final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          // The list is sized to the row count up front. An empty result gives an empty list, not
          // null.
          final List<TranslationEntity> _result = new ArrayList<TranslationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // lang, key and value are read as they are. category comes back as null when the
            // column is SQL NULL.
            _result.add(new TranslationEntity(_cursor.getString(_cursorIndexOfLang), _cursor.getString(_cursorIndexOfKey),
                _cursor.getString(_cursorIndexOfValue), _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory)));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Maps a freshly opened cursor into language entities and closes it afterwards, so callers must
  // not use the cursor again.
  private static List<LanguageEntity> readLanguages(final Cursor _cursor) {
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeName");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final List<LanguageEntity> _result = new ArrayList<LanguageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // isDefault is read as an integer and compared with 0, so a stored 1 maps to true.
        // sortOrder comes back as an int.
        _result.add(new LanguageEntity(_cursor.getString(_cursorIndexOfCode), _cursor.getString(_cursorIndexOfName),
            _cursor.isNull(_cursorIndexOfNativeName) ? null : _cursor.getString(_cursorIndexOfNativeName),
            _cursor.getString(_cursorIndexOfDirection),
            _cursor.isNull(_cursorIndexOfFlag) ? null : _cursor.getString(_cursorIndexOfFlag),
            _cursor.getInt(_cursorIndexOfIsDefault) != 0, _cursor.getInt(_cursorIndexOfSortOrder)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list because this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

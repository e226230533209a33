package com.ralvavik.school.features.sessionattendance.data.local;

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
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class CachedStudentDao_Impl implements CachedStudentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedStudentEntity> __insertionAdapterOfCachedStudentEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByClassGroup;

  public CachedStudentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedStudentEntity = new EntityInsertionAdapter<CachedStudentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `cached_students` (`id`,`fullName`,`userCode`,`externalCode`,`classGroupId`,`schoolId`,`rowNumber`,`lastSyncedAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CachedStudentEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFullName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFullName());
        }
        if (entity.getUserCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserCode());
        }
        if (entity.getExternalCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getExternalCode());
        }
        statement.bindLong(5, entity.getClassGroupId());
        statement.bindLong(6, entity.getSchoolId());
        statement.bindLong(7, entity.getRowNumber());
        statement.bindLong(8, entity.getLastSyncedAt());
      }
    };
    this.__preparedStmtOfDeleteByClassGroup = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM cached_students WHERE classGroupId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<CachedStudentEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCachedStudentEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceForClassGroup(final int classGroupId, final List<CachedStudentEntity> items,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CachedStudentDao.super.replaceForClassGroup(classGroupId, items, __cont), $completion);
  }

  @Override
  public Object deleteByClassGroup(final int classGroupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByClassGroup.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, classGroupId);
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
          __preparedStmtOfDeleteByClassGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByClassGroup(final int classGroupId,
      final Continuation<? super List<CachedStudentEntity>> $completion) {
    final String _sql = "SELECT * FROM cached_students WHERE classGroupId = ? ORDER BY rowNumber, fullName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedStudentEntity>>() {
      @Override
      @NonNull
      public List<CachedStudentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
          final int _cursorIndexOfExternalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "externalCode");
          final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "classGroupId");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolId");
          final int _cursorIndexOfRowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "rowNumber");
          final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final List<CachedStudentEntity> _result = new ArrayList<CachedStudentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CachedStudentEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpUserCode;
            if (_cursor.isNull(_cursorIndexOfUserCode)) {
              _tmpUserCode = null;
            } else {
              _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
            }
            final String _tmpExternalCode;
            if (_cursor.isNull(_cursorIndexOfExternalCode)) {
              _tmpExternalCode = null;
            } else {
              _tmpExternalCode = _cursor.getString(_cursorIndexOfExternalCode);
            }
            final int _tmpClassGroupId;
            _tmpClassGroupId = _cursor.getInt(_cursorIndexOfClassGroupId);
            final int _tmpSchoolId;
            _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            final int _tmpRowNumber;
            _tmpRowNumber = _cursor.getInt(_cursorIndexOfRowNumber);
            final long _tmpLastSyncedAt;
            _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            _item = new CachedStudentEntity(_tmpId,_tmpFullName,_tmpUserCode,_tmpExternalCode,_tmpClassGroupId,_tmpSchoolId,_tmpRowNumber,_tmpLastSyncedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

package com.ralvavik.school.features.sessionattendance.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingSessionDao_Impl implements PendingSessionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PendingSessionEntity> __insertionAdapterOfPendingSessionEntity;

  private final EntityDeletionOrUpdateAdapter<PendingSessionEntity> __updateAdapterOfPendingSessionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldSynced;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusWithError;

  private final SharedSQLiteStatement __preparedStmtOfResetFailedToPending;

  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  public PendingSessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingSessionEntity = new EntityInsertionAdapter<PendingSessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `pending_sessions` (`id`,`clientUuid`,`userId`,`schoolId`,`classGroupId`,`subjectId`,`date`,`startTime`,`endTime`,`classesCount`,`note`,`studentsJson`,`status`,`serverSessionId`,`errorMessage`,`attemptCount`,`createdAt`,`updatedAt`,`lastAttemptAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingSessionEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getClientUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getClientUuid());
        }
        statement.bindLong(3, entity.getUserId());
        statement.bindLong(4, entity.getSchoolId());
        statement.bindLong(5, entity.getClassGroupId());
        statement.bindLong(6, entity.getSubjectId());
        if (entity.getDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDate());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getStartTime());
        }
        if (entity.getEndTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEndTime());
        }
        statement.bindLong(10, entity.getClassesCount());
        if (entity.getNote() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getNote());
        }
        if (entity.getStudentsJson() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getStudentsJson());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getStatus());
        }
        if (entity.getServerSessionId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getServerSessionId());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getErrorMessage());
        }
        statement.bindLong(16, entity.getAttemptCount());
        statement.bindLong(17, entity.getCreatedAt());
        statement.bindLong(18, entity.getUpdatedAt());
        if (entity.getLastAttemptAt() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getLastAttemptAt());
        }
      }
    };
    this.__updateAdapterOfPendingSessionEntity = new EntityDeletionOrUpdateAdapter<PendingSessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `pending_sessions` SET `id` = ?,`clientUuid` = ?,`userId` = ?,`schoolId` = ?,`classGroupId` = ?,`subjectId` = ?,`date` = ?,`startTime` = ?,`endTime` = ?,`classesCount` = ?,`note` = ?,`studentsJson` = ?,`status` = ?,`serverSessionId` = ?,`errorMessage` = ?,`attemptCount` = ?,`createdAt` = ?,`updatedAt` = ?,`lastAttemptAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingSessionEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getClientUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getClientUuid());
        }
        statement.bindLong(3, entity.getUserId());
        statement.bindLong(4, entity.getSchoolId());
        statement.bindLong(5, entity.getClassGroupId());
        statement.bindLong(6, entity.getSubjectId());
        if (entity.getDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDate());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getStartTime());
        }
        if (entity.getEndTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEndTime());
        }
        statement.bindLong(10, entity.getClassesCount());
        if (entity.getNote() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getNote());
        }
        if (entity.getStudentsJson() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getStudentsJson());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getStatus());
        }
        if (entity.getServerSessionId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getServerSessionId());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getErrorMessage());
        }
        statement.bindLong(16, entity.getAttemptCount());
        statement.bindLong(17, entity.getCreatedAt());
        statement.bindLong(18, entity.getUpdatedAt());
        if (entity.getLastAttemptAt() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getLastAttemptAt());
        }
        statement.bindLong(20, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pending_sessions WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pending_sessions WHERE status = 'synced' AND createdAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE pending_sessions SET status = ?, lastAttemptAt = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusWithError = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE pending_sessions SET status = ?, errorMessage = ?, lastAttemptAt = ?, attemptCount = attemptCount + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetFailedToPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE pending_sessions SET status = 'pending', lastAttemptAt = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE pending_sessions SET status = ?, updatedAt = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PendingSessionEntity entity,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfPendingSessionEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final PendingSessionEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPendingSessionEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldSynced(final long olderThan,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldSynced.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, olderThan);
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
          __preparedStmtOfDeleteOldSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateStatus(final long id, final String status, final long now,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateStatusWithError(final long id, final String status, final String err,
      final long now, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusWithError.acquire();
        int _argIndex = 1;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        if (err == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, err);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfUpdateStatusWithError.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object resetFailedToPending(final long id, final long now,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetFailedToPending.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfResetFailedToPending.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object setStatus(final long id, final String status, final long now,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
        int _argIndex = 1;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfSetStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id,
      final Continuation<? super PendingSessionEntity> $completion) {
    final String _sql = "SELECT * FROM pending_sessions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PendingSessionEntity>() {
      @Override
      @Nullable
      public PendingSessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final PendingSessionEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comRalvavikSchoolFeaturesSessionattendanceDataLocalPendingSessionEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByStatus(final List<String> statuses,
      final Continuation<? super List<PendingSessionEntity>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM pending_sessions WHERE status IN (");
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY attemptCount ASC, createdAt ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : statuses) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PendingSessionEntity>>() {
      @Override
      @NonNull
      public List<PendingSessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PendingSessionEntity> _result = new ArrayList<PendingSessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PendingSessionEntity _item_1;
            _item_1 = __entityCursorConverter_comRalvavikSchoolFeaturesSessionattendanceDataLocalPendingSessionEntity(_cursor);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPending(final Continuation<? super List<PendingSessionEntity>> $completion) {
    final String _sql = "SELECT * FROM pending_sessions WHERE status = 'pending' OR status = 'failed' ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PendingSessionEntity>>() {
      @Override
      @NonNull
      public List<PendingSessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PendingSessionEntity> _result = new ArrayList<PendingSessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PendingSessionEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesSessionattendanceDataLocalPendingSessionEntity(_cursor);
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

  @Override
  public Flow<List<PendingWithNames>> observeWithNames() {
    final String _sql = "SELECT p.*, a.className AS _class, a.groupName AS _group, a.subjectName AS _subject FROM pending_sessions p LEFT JOIN cached_assignments a ON a.classGroupId = p.classGroupId AND a.subjectId = p.subjectId ORDER BY p.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pending_sessions", "cached_assignments"}, new Callable<List<PendingWithNames>>() {
      @Override
      @NonNull
      public List<PendingWithNames> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClassName = CursorUtil.getColumnIndex(_cursor, "_class");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(_cursor, "_group");
          final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndex(_cursor, "_subject");
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndex(_cursor, "clientUuid");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndex(_cursor, "schoolId");
          final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndex(_cursor, "classGroupId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndex(_cursor, "subjectId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(_cursor, "endTime");
          final int _cursorIndexOfClassesCount = CursorUtil.getColumnIndex(_cursor, "classesCount");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "note");
          final int _cursorIndexOfStudentsJson = CursorUtil.getColumnIndex(_cursor, "studentsJson");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
          final int _cursorIndexOfServerSessionId = CursorUtil.getColumnIndex(_cursor, "serverSessionId");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndex(_cursor, "errorMessage");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndex(_cursor, "attemptCount");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
          final int _cursorIndexOfLastAttemptAt = CursorUtil.getColumnIndex(_cursor, "lastAttemptAt");
          final List<PendingWithNames> _result = new ArrayList<PendingWithNames>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PendingWithNames _item;
            final String _tmpClassName;
            if (_cursorIndexOfClassName == -1) {
              _tmpClassName = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfClassName)) {
                _tmpClassName = null;
              } else {
                _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
              }
            }
            final String _tmpGroupName;
            if (_cursorIndexOfGroupName == -1) {
              _tmpGroupName = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
              }
            }
            final String _tmpSubjectName;
            if (_cursorIndexOfSubjectName == -1) {
              _tmpSubjectName = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                _tmpSubjectName = null;
              } else {
                _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
              }
            }
            final PendingSessionEntity _tmpSession;
            final long _tmpId;
            if (_cursorIndexOfId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpClientUuid;
            if (_cursorIndexOfClientUuid == -1) {
              _tmpClientUuid = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfClientUuid)) {
                _tmpClientUuid = null;
              } else {
                _tmpClientUuid = _cursor.getString(_cursorIndexOfClientUuid);
              }
            }
            final int _tmpUserId;
            if (_cursorIndexOfUserId == -1) {
              _tmpUserId = 0;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final int _tmpSchoolId;
            if (_cursorIndexOfSchoolId == -1) {
              _tmpSchoolId = 0;
            } else {
              _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            }
            final int _tmpClassGroupId;
            if (_cursorIndexOfClassGroupId == -1) {
              _tmpClassGroupId = 0;
            } else {
              _tmpClassGroupId = _cursor.getInt(_cursorIndexOfClassGroupId);
            }
            final int _tmpSubjectId;
            if (_cursorIndexOfSubjectId == -1) {
              _tmpSubjectId = 0;
            } else {
              _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
            }
            final String _tmpDate;
            if (_cursorIndexOfDate == -1) {
              _tmpDate = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmpDate = null;
              } else {
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
              }
            }
            final String _tmpStartTime;
            if (_cursorIndexOfStartTime == -1) {
              _tmpStartTime = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfStartTime)) {
                _tmpStartTime = null;
              } else {
                _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
              }
            }
            final String _tmpEndTime;
            if (_cursorIndexOfEndTime == -1) {
              _tmpEndTime = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfEndTime)) {
                _tmpEndTime = null;
              } else {
                _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
              }
            }
            final int _tmpClassesCount;
            if (_cursorIndexOfClassesCount == -1) {
              _tmpClassesCount = 0;
            } else {
              _tmpClassesCount = _cursor.getInt(_cursorIndexOfClassesCount);
            }
            final String _tmpNote;
            if (_cursorIndexOfNote == -1) {
              _tmpNote = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
            }
            final String _tmpStudentsJson;
            if (_cursorIndexOfStudentsJson == -1) {
              _tmpStudentsJson = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfStudentsJson)) {
                _tmpStudentsJson = null;
              } else {
                _tmpStudentsJson = _cursor.getString(_cursorIndexOfStudentsJson);
              }
            }
            final String _tmpStatus;
            if (_cursorIndexOfStatus == -1) {
              _tmpStatus = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              }
            }
            final Integer _tmpServerSessionId;
            if (_cursorIndexOfServerSessionId == -1) {
              _tmpServerSessionId = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfServerSessionId)) {
                _tmpServerSessionId = null;
              } else {
                _tmpServerSessionId = _cursor.getInt(_cursorIndexOfServerSessionId);
              }
            }
            final String _tmpErrorMessage;
            if (_cursorIndexOfErrorMessage == -1) {
              _tmpErrorMessage = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                _tmpErrorMessage = null;
              } else {
                _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
              }
            }
            final int _tmpAttemptCount;
            if (_cursorIndexOfAttemptCount == -1) {
              _tmpAttemptCount = 0;
            } else {
              _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            }
            final long _tmpCreatedAt;
            if (_cursorIndexOfCreatedAt == -1) {
              _tmpCreatedAt = 0;
            } else {
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final long _tmpUpdatedAt;
            if (_cursorIndexOfUpdatedAt == -1) {
              _tmpUpdatedAt = 0;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Long _tmpLastAttemptAt;
            if (_cursorIndexOfLastAttemptAt == -1) {
              _tmpLastAttemptAt = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfLastAttemptAt)) {
                _tmpLastAttemptAt = null;
              } else {
                _tmpLastAttemptAt = _cursor.getLong(_cursorIndexOfLastAttemptAt);
              }
            }
            _tmpSession = new PendingSessionEntity(_tmpId,_tmpClientUuid,_tmpUserId,_tmpSchoolId,_tmpClassGroupId,_tmpSubjectId,_tmpDate,_tmpStartTime,_tmpEndTime,_tmpClassesCount,_tmpNote,_tmpStudentsJson,_tmpStatus,_tmpServerSessionId,_tmpErrorMessage,_tmpAttemptCount,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastAttemptAt);
            _item = new PendingWithNames(_tmpSession,_tmpClassName,_tmpGroupName,_tmpSubjectName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> observePendingCount() {
    final String _sql = "SELECT COUNT(*) FROM pending_sessions WHERE status = 'pending' OR status = 'failed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pending_sessions"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object countWaiting(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM pending_sessions WHERE status = 'pending' OR status = 'failed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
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

  private PendingSessionEntity __entityCursorConverter_comRalvavikSchoolFeaturesSessionattendanceDataLocalPendingSessionEntity(
      @NonNull final Cursor cursor) {
    final PendingSessionEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndex(cursor, "clientUuid");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "userId");
    final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndex(cursor, "schoolId");
    final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndex(cursor, "classGroupId");
    final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndex(cursor, "subjectId");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(cursor, "date");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(cursor, "startTime");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(cursor, "endTime");
    final int _cursorIndexOfClassesCount = CursorUtil.getColumnIndex(cursor, "classesCount");
    final int _cursorIndexOfNote = CursorUtil.getColumnIndex(cursor, "note");
    final int _cursorIndexOfStudentsJson = CursorUtil.getColumnIndex(cursor, "studentsJson");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfServerSessionId = CursorUtil.getColumnIndex(cursor, "serverSessionId");
    final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndex(cursor, "errorMessage");
    final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndex(cursor, "attemptCount");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(cursor, "updatedAt");
    final int _cursorIndexOfLastAttemptAt = CursorUtil.getColumnIndex(cursor, "lastAttemptAt");
    final long _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final String _tmpClientUuid;
    if (_cursorIndexOfClientUuid == -1) {
      _tmpClientUuid = null;
    } else {
      if (cursor.isNull(_cursorIndexOfClientUuid)) {
        _tmpClientUuid = null;
      } else {
        _tmpClientUuid = cursor.getString(_cursorIndexOfClientUuid);
      }
    }
    final int _tmpUserId;
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = 0;
    } else {
      _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
    }
    final int _tmpSchoolId;
    if (_cursorIndexOfSchoolId == -1) {
      _tmpSchoolId = 0;
    } else {
      _tmpSchoolId = cursor.getInt(_cursorIndexOfSchoolId);
    }
    final int _tmpClassGroupId;
    if (_cursorIndexOfClassGroupId == -1) {
      _tmpClassGroupId = 0;
    } else {
      _tmpClassGroupId = cursor.getInt(_cursorIndexOfClassGroupId);
    }
    final int _tmpSubjectId;
    if (_cursorIndexOfSubjectId == -1) {
      _tmpSubjectId = 0;
    } else {
      _tmpSubjectId = cursor.getInt(_cursorIndexOfSubjectId);
    }
    final String _tmpDate;
    if (_cursorIndexOfDate == -1) {
      _tmpDate = null;
    } else {
      if (cursor.isNull(_cursorIndexOfDate)) {
        _tmpDate = null;
      } else {
        _tmpDate = cursor.getString(_cursorIndexOfDate);
      }
    }
    final String _tmpStartTime;
    if (_cursorIndexOfStartTime == -1) {
      _tmpStartTime = null;
    } else {
      if (cursor.isNull(_cursorIndexOfStartTime)) {
        _tmpStartTime = null;
      } else {
        _tmpStartTime = cursor.getString(_cursorIndexOfStartTime);
      }
    }
    final String _tmpEndTime;
    if (_cursorIndexOfEndTime == -1) {
      _tmpEndTime = null;
    } else {
      if (cursor.isNull(_cursorIndexOfEndTime)) {
        _tmpEndTime = null;
      } else {
        _tmpEndTime = cursor.getString(_cursorIndexOfEndTime);
      }
    }
    final int _tmpClassesCount;
    if (_cursorIndexOfClassesCount == -1) {
      _tmpClassesCount = 0;
    } else {
      _tmpClassesCount = cursor.getInt(_cursorIndexOfClassesCount);
    }
    final String _tmpNote;
    if (_cursorIndexOfNote == -1) {
      _tmpNote = null;
    } else {
      if (cursor.isNull(_cursorIndexOfNote)) {
        _tmpNote = null;
      } else {
        _tmpNote = cursor.getString(_cursorIndexOfNote);
      }
    }
    final String _tmpStudentsJson;
    if (_cursorIndexOfStudentsJson == -1) {
      _tmpStudentsJson = null;
    } else {
      if (cursor.isNull(_cursorIndexOfStudentsJson)) {
        _tmpStudentsJson = null;
      } else {
        _tmpStudentsJson = cursor.getString(_cursorIndexOfStudentsJson);
      }
    }
    final String _tmpStatus;
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = null;
    } else {
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      }
    }
    final Integer _tmpServerSessionId;
    if (_cursorIndexOfServerSessionId == -1) {
      _tmpServerSessionId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfServerSessionId)) {
        _tmpServerSessionId = null;
      } else {
        _tmpServerSessionId = cursor.getInt(_cursorIndexOfServerSessionId);
      }
    }
    final String _tmpErrorMessage;
    if (_cursorIndexOfErrorMessage == -1) {
      _tmpErrorMessage = null;
    } else {
      if (cursor.isNull(_cursorIndexOfErrorMessage)) {
        _tmpErrorMessage = null;
      } else {
        _tmpErrorMessage = cursor.getString(_cursorIndexOfErrorMessage);
      }
    }
    final int _tmpAttemptCount;
    if (_cursorIndexOfAttemptCount == -1) {
      _tmpAttemptCount = 0;
    } else {
      _tmpAttemptCount = cursor.getInt(_cursorIndexOfAttemptCount);
    }
    final long _tmpCreatedAt;
    if (_cursorIndexOfCreatedAt == -1) {
      _tmpCreatedAt = 0;
    } else {
      _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
    }
    final long _tmpUpdatedAt;
    if (_cursorIndexOfUpdatedAt == -1) {
      _tmpUpdatedAt = 0;
    } else {
      _tmpUpdatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
    }
    final Long _tmpLastAttemptAt;
    if (_cursorIndexOfLastAttemptAt == -1) {
      _tmpLastAttemptAt = null;
    } else {
      if (cursor.isNull(_cursorIndexOfLastAttemptAt)) {
        _tmpLastAttemptAt = null;
      } else {
        _tmpLastAttemptAt = cursor.getLong(_cursorIndexOfLastAttemptAt);
      }
    }
    _entity = new PendingSessionEntity(_tmpId,_tmpClientUuid,_tmpUserId,_tmpSchoolId,_tmpClassGroupId,_tmpSubjectId,_tmpDate,_tmpStartTime,_tmpEndTime,_tmpClassesCount,_tmpNote,_tmpStudentsJson,_tmpStatus,_tmpServerSessionId,_tmpErrorMessage,_tmpAttemptCount,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastAttemptAt);
    return _entity;
  }
}

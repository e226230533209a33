package com.ralvavik.school.features.classchat.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.lang.Integer;
import java.lang.Long;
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
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassChatMessageDao_Impl implements ClassChatMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClassChatMessageEntity> __insertionAdapterOfClassChatMessageEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServerRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServerRoomFrom;

  private final SharedSQLiteStatement __preparedStmtOfSetDeleted;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  private final SharedSQLiteStatement __preparedStmtOfUpdateText;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfSetPinned;

  private final SharedSQLiteStatement __preparedStmtOfTouchPending;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfFailExpiredPending;

  private final SharedSQLiteStatement __preparedStmtOfFailStalePending;

  public ClassChatMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassChatMessageEntity = new EntityInsertionAdapter<ClassChatMessageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `class_chat_message` (`id`,`class_group_id`,`subject_id`,`sender_user_id`,`sender_name`,`sender_image_url`,`message_text`,`message_type`,`is_pinned`,`is_deleted`,`attachment_count`,`attachments_json`,`created_at_ms`,`status`,`last_synced_ms`,`edited_at_ms`,`reply_to_message_id`,`reply_to_text`,`reply_to_sender`,`retry_status`,`my_user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ClassChatMessageEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getClassGroupId());
        if (entity.getSubjectId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSubjectId());
        }
        statement.bindLong(4, entity.getSenderUserId());
        if (entity.getSenderName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSenderName());
        }
        if (entity.getSenderImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSenderImageUrl());
        }
        if (entity.getMessageText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMessageText());
        }
        if (entity.getMessageType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMessageType());
        }
        final int _tmp = entity.isPinned() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, entity.getAttachmentCount());
        if (entity.getAttachmentsJson() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAttachmentsJson());
        }
        statement.bindLong(13, entity.getCreatedAtMs());
        if (entity.getStatus() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getStatus());
        }
        statement.bindLong(15, entity.getLastSyncedMs());
        if (entity.getEditedAtMs() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getEditedAtMs());
        }
        if (entity.getReplyToMessageId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getReplyToMessageId());
        }
        if (entity.getReplyToText() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getReplyToText());
        }
        if (entity.getReplyToSender() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getReplyToSender());
        }
        // The outbox's queries (loadPendingDue, countPending, updateStatus, ...) read the status and the sender under these names.
        if (entity.getStatus() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getStatus());
        }
        statement.bindLong(21, entity.getSenderUserId());
      }
    };
    this.__preparedStmtOfDeleteRoom = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM class_chat_message\n"
                + "        WHERE class_group_id = ?\n"
                + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServerRoom = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM class_chat_message\n"
                + "        WHERE class_group_id = ?\n"
                + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
                + "        AND id > 0\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServerRoomFrom = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM class_chat_message\n"
                + "        WHERE class_group_id = ?\n"
                + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
                + "        AND id > 0\n"
                + "        AND id >= ?\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE class_chat_message SET is_deleted = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE class_chat_message SET is_deleted = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateText = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE class_chat_message SET message_text = ?, edited_at_ms = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM class_chat_message WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPinned = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE class_chat_message SET is_pinned = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfTouchPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE class_chat_message SET created_at_ms = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE class_chat_message SET retry_status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfFailExpiredPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        UPDATE class_chat_message\n"
                + "        SET retry_status = ?\n"
                + "        WHERE my_user_id = ?\n"
                + "        AND retry_status = ?\n"
                + "        AND created_at_ms < ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfFailStalePending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        UPDATE class_chat_message\n"
                + "        SET retry_status = ?\n"
                + "        WHERE class_group_id = ?\n"
                + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
                + "        AND retry_status = ?\n"
                + "        AND created_at_ms < ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final ClassChatMessageEntity item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfClassChatMessageEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertAll(final List<ClassChatMessageEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfClassChatMessageEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replacePendingWithConfirmed(final int pendingId,
      final ClassChatMessageEntity confirmed, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ClassChatMessageDao.super.replacePendingWithConfirmed(pendingId, confirmed, __cont), $completion);
  }

  @Override
  public Object refreshRoomKeepingOlder(final int classGroupId, final Integer subjectId,
      final List<ClassChatMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ClassChatMessageDao.super.refreshRoomKeepingOlder(classGroupId, subjectId, items, __cont), $completion);
  }

  @Override
  public Object refreshRoomKeepingPending(final int classGroupId, final Integer subjectId,
      final List<ClassChatMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ClassChatMessageDao.super.refreshRoomKeepingPending(classGroupId, subjectId, items, __cont), $completion);
  }

  @Override
  public Object deleteRoom(final int classGroupId, final Integer subjectId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, classGroupId);
        _argIndex = 2;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
        _argIndex = 3;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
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
          __preparedStmtOfDeleteRoom.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteServerRoom(final int classGroupId, final Integer subjectId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServerRoom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, classGroupId);
        _argIndex = 2;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
        _argIndex = 3;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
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
          __preparedStmtOfDeleteServerRoom.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteServerRoomFrom(final int classGroupId, final Integer subjectId,
      final int minId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServerRoomFrom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, classGroupId);
        _argIndex = 2;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
        _argIndex = 3;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, minId);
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
          __preparedStmtOfDeleteServerRoomFrom.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object setDeleted(final int id, final boolean deleted,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeleted.acquire();
        int _argIndex = 1;
        final int _tmp = deleted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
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
          __preparedStmtOfSetDeleted.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markDeleted(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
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
          __preparedStmtOfMarkDeleted.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateText(final int id, final String text, final Long editedAtMs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateText.acquire();
        int _argIndex = 1;
        if (text == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, text);
        }
        _argIndex = 2;
        if (editedAtMs == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, editedAtMs);
        }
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
          __preparedStmtOfUpdateText.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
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
  public Object setPinned(final int id, final boolean pinned,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetPinned.acquire();
        int _argIndex = 1;
        final int _tmp = pinned ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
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
          __preparedStmtOfSetPinned.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object touchPending(final int id, final long nowMs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfTouchPending.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nowMs);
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
          __preparedStmtOfTouchPending.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateStatus(final int id, final String status,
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
  public Object failExpiredPending(final int meUserId, final long cutoffMs, final String pending,
      final String failed, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfFailExpiredPending.acquire();
        int _argIndex = 1;
        if (failed == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, failed);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, meUserId);
        _argIndex = 3;
        if (pending == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pending);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, cutoffMs);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfFailExpiredPending.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object failStalePending(final int classGroupId, final Integer subjectId,
      final long cutoffMs, final String pending, final String failed,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfFailStalePending.acquire();
        int _argIndex = 1;
        if (failed == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, failed);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, classGroupId);
        _argIndex = 3;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
        _argIndex = 4;
        if (subjectId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, subjectId);
        }
        _argIndex = 5;
        if (pending == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pending);
        }
        _argIndex = 6;
        _stmt.bindLong(_argIndex, cutoffMs);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfFailStalePending.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ClassChatMessageEntity>> observeRoom(final int classGroupId,
      final Integer subjectId) {
    final String _sql = "\n"
            + "        SELECT * FROM class_chat_message\n"
            + "        WHERE class_group_id = ?\n"
            + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
            + "        ORDER BY created_at_ms ASC, id ASC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"class_chat_message"}, new Callable<List<ClassChatMessageEntity>>() {
      @Override
      @NonNull
      public List<ClassChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ClassChatMessageEntity> _result = new ArrayList<ClassChatMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassChatMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(_cursor);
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
  public Flow<List<ClassChatMessageEntity>> observeRoomLatest(final int classGroupId,
      final Integer subjectId, final int limit) {
    final String _sql = "\n"
            + "        SELECT * FROM class_chat_message\n"
            + "        WHERE class_group_id = ?\n"
            + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
            + "        ORDER BY created_at_ms DESC, id DESC LIMIT ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"class_chat_message"}, new Callable<List<ClassChatMessageEntity>>() {
      @Override
      @NonNull
      public List<ClassChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ClassChatMessageEntity> _result = new ArrayList<ClassChatMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassChatMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(_cursor);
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
  public Flow<List<ClassChatMessageEntity>> observePinned(final int classGroupId,
      final Integer subjectId) {
    final String _sql = "\n"
            + "        SELECT * FROM class_chat_message\n"
            + "        WHERE class_group_id = ?\n"
            + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
            + "        AND is_pinned = 1\n"
            + "        ORDER BY created_at_ms ASC, id ASC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"class_chat_message"}, new Callable<List<ClassChatMessageEntity>>() {
      @Override
      @NonNull
      public List<ClassChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ClassChatMessageEntity> _result = new ArrayList<ClassChatMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassChatMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(_cursor);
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
  public Flow<List<ClassChatMessageEntity>> observeAllPinned(final int classGroupId,
      final Integer subjectId) {
    final String _sql = "\n"
            + "        SELECT * FROM class_chat_message\n"
            + "        WHERE class_group_id = ?\n"
            + "        AND (? IS NULL OR subject_id = ?)\n"
            + "        AND is_pinned = 1\n"
            + "        ORDER BY created_at_ms DESC, id DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"class_chat_message"}, new Callable<List<ClassChatMessageEntity>>() {
      @Override
      @NonNull
      public List<ClassChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ClassChatMessageEntity> _result = new ArrayList<ClassChatMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassChatMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(_cursor);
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
  public Object pinnedIds(final int classGroupId, final Integer subjectId,
      final Continuation<? super List<Integer>> $completion) {
    final String _sql = "\n"
            + "        SELECT id FROM class_chat_message\n"
            + "        WHERE class_group_id = ?\n"
            + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
            + "        AND is_pinned = 1\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      @NonNull
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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
  public Object search(final int classGroupId, final Integer subjectId, final String query,
      final Continuation<? super List<ClassChatMessageEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM class_chat_message\n"
            + "        WHERE class_group_id = ?\n"
            + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
            + "        AND message_text LIKE '%' || ? || '%'\n"
            + "        ORDER BY created_at_ms DESC, id DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClassChatMessageEntity>>() {
      @Override
      @NonNull
      public List<ClassChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ClassChatMessageEntity> _result = new ArrayList<ClassChatMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassChatMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(_cursor);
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
  public Object oldestServerId(final int classGroupId, final Integer subjectId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT MIN(id) FROM class_chat_message WHERE class_group_id = ? AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?) AND id > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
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

  @Override
  public Object containsId(final int classGroupId, final Integer subjectId, final int id,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT id FROM class_chat_message WHERE class_group_id = ? AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?) AND id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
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

  @Override
  public Object newestIdsFromOthers(final int classGroupId, final Integer subjectId,
      final int meUserId, final int limit, final Continuation<? super List<Integer>> $completion) {
    final String _sql = "\n"
            + "        SELECT id FROM class_chat_message\n"
            + "        WHERE class_group_id = ?\n"
            + "        AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)\n"
            + "        AND id > 0 AND sender_user_id != ? AND is_pinned = 0\n"
            + "        ORDER BY id DESC LIMIT ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      @NonNull
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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
  public Object countNewerThan(final int classGroupId, final Integer subjectId, final int id,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM class_chat_message WHERE id > 0 AND id > ? AND is_mine = 0 AND is_pinned = 0 AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?) AND class_group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, classGroupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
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

  @Override
  public Object countRoom(final int classGroupId, final Integer subjectId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM class_chat_message WHERE class_group_id = ? AND ((? IS NULL AND subject_id IS NULL) OR subject_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classGroupId);
    _argIndex = 2;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    _argIndex = 3;
    if (subjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subjectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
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

  @Override
  public Object loadPendingDue(final int meUserId, final long before, final String pending,
      final Continuation<? super List<ClassChatMessageEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM class_chat_message\n"
            + "        WHERE retry_status = ?\n"
            + "        AND my_user_id = ?\n"
            + "        AND created_at_ms < ?\n"
            + "        ORDER BY created_at_ms\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (pending == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pending);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, before);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClassChatMessageEntity>>() {
      @Override
      @NonNull
      public List<ClassChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ClassChatMessageEntity> _result = new ArrayList<ClassChatMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassChatMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(_cursor);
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
  public Object getById(final int id,
      final Continuation<? super ClassChatMessageEntity> $completion) {
    final String _sql = "SELECT * FROM class_chat_message WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ClassChatMessageEntity>() {
      @Override
      @Nullable
      public ClassChatMessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ClassChatMessageEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(_cursor);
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
  public Object nextPendingId(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT MIN(COALESCE(MIN(id), 0), 0) - 1 FROM class_chat_message";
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

  @Override
  public Object countPending(final int meUserId, final String pending,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM class_chat_message\n"
            + "        WHERE my_user_id = ? AND retry_status = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    if (pending == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pending);
    }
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

  @Override
  public Object replaceRoom(final int classGroupId, final Integer subjectId,
      final List<ClassChatMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ClassChatMessageDao.super.replaceRoom(classGroupId, subjectId, items, __cont), $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private ClassChatMessageEntity __entityCursorConverter_comRalvavikSchoolFeaturesClasschatDataLocalClassChatMessageEntity(
      @NonNull final Cursor cursor) {
    final ClassChatMessageEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndex(cursor, "class_group_id");
    final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndex(cursor, "subject_id");
    final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndex(cursor, "sender_user_id");
    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndex(cursor, "sender_name");
    final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndex(cursor, "sender_image_url");
    final int _cursorIndexOfMessageText = CursorUtil.getColumnIndex(cursor, "message_text");
    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndex(cursor, "message_type");
    final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndex(cursor, "is_pinned");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "is_deleted");
    final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndex(cursor, "attachment_count");
    final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndex(cursor, "attachments_json");
    final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndex(cursor, "created_at_ms");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndex(cursor, "last_synced_ms");
    final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndex(cursor, "edited_at_ms");
    final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndex(cursor, "reply_to_message_id");
    final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndex(cursor, "reply_to_text");
    final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndex(cursor, "reply_to_sender");
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final int _tmpClassGroupId;
    if (_cursorIndexOfClassGroupId == -1) {
      _tmpClassGroupId = 0;
    } else {
      _tmpClassGroupId = cursor.getInt(_cursorIndexOfClassGroupId);
    }
    final Integer _tmpSubjectId;
    if (_cursorIndexOfSubjectId == -1) {
      _tmpSubjectId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSubjectId)) {
        _tmpSubjectId = null;
      } else {
        _tmpSubjectId = cursor.getInt(_cursorIndexOfSubjectId);
      }
    }
    final int _tmpSenderUserId;
    if (_cursorIndexOfSenderUserId == -1) {
      _tmpSenderUserId = 0;
    } else {
      _tmpSenderUserId = cursor.getInt(_cursorIndexOfSenderUserId);
    }
    final String _tmpSenderName;
    if (_cursorIndexOfSenderName == -1) {
      _tmpSenderName = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSenderName)) {
        _tmpSenderName = null;
      } else {
        _tmpSenderName = cursor.getString(_cursorIndexOfSenderName);
      }
    }
    final String _tmpSenderImageUrl;
    if (_cursorIndexOfSenderImageUrl == -1) {
      _tmpSenderImageUrl = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSenderImageUrl)) {
        _tmpSenderImageUrl = null;
      } else {
        _tmpSenderImageUrl = cursor.getString(_cursorIndexOfSenderImageUrl);
      }
    }
    final String _tmpMessageText;
    if (_cursorIndexOfMessageText == -1) {
      _tmpMessageText = null;
    } else {
      if (cursor.isNull(_cursorIndexOfMessageText)) {
        _tmpMessageText = null;
      } else {
        _tmpMessageText = cursor.getString(_cursorIndexOfMessageText);
      }
    }
    final String _tmpMessageType;
    if (_cursorIndexOfMessageType == -1) {
      _tmpMessageType = null;
    } else {
      if (cursor.isNull(_cursorIndexOfMessageType)) {
        _tmpMessageType = null;
      } else {
        _tmpMessageType = cursor.getString(_cursorIndexOfMessageType);
      }
    }
    final boolean _tmpIsPinned;
    if (_cursorIndexOfIsPinned == -1) {
      _tmpIsPinned = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsPinned);
      _tmpIsPinned = _tmp != 0;
    }
    final boolean _tmpIsDeleted;
    if (_cursorIndexOfIsDeleted == -1) {
      _tmpIsDeleted = false;
    } else {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsDeleted);
      _tmpIsDeleted = _tmp_1 != 0;
    }
    final int _tmpAttachmentCount;
    if (_cursorIndexOfAttachmentCount == -1) {
      _tmpAttachmentCount = 0;
    } else {
      _tmpAttachmentCount = cursor.getInt(_cursorIndexOfAttachmentCount);
    }
    final String _tmpAttachmentsJson;
    if (_cursorIndexOfAttachmentsJson == -1) {
      _tmpAttachmentsJson = null;
    } else {
      if (cursor.isNull(_cursorIndexOfAttachmentsJson)) {
        _tmpAttachmentsJson = null;
      } else {
        _tmpAttachmentsJson = cursor.getString(_cursorIndexOfAttachmentsJson);
      }
    }
    final long _tmpCreatedAtMs;
    if (_cursorIndexOfCreatedAtMs == -1) {
      _tmpCreatedAtMs = 0;
    } else {
      _tmpCreatedAtMs = cursor.getLong(_cursorIndexOfCreatedAtMs);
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
    final long _tmpLastSyncedMs;
    if (_cursorIndexOfLastSyncedMs == -1) {
      _tmpLastSyncedMs = 0;
    } else {
      _tmpLastSyncedMs = cursor.getLong(_cursorIndexOfLastSyncedMs);
    }
    final Long _tmpEditedAtMs;
    if (_cursorIndexOfEditedAtMs == -1) {
      _tmpEditedAtMs = null;
    } else {
      if (cursor.isNull(_cursorIndexOfEditedAtMs)) {
        _tmpEditedAtMs = null;
      } else {
        _tmpEditedAtMs = cursor.getLong(_cursorIndexOfEditedAtMs);
      }
    }
    final Integer _tmpReplyToMessageId;
    if (_cursorIndexOfReplyToMessageId == -1) {
      _tmpReplyToMessageId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfReplyToMessageId)) {
        _tmpReplyToMessageId = null;
      } else {
        _tmpReplyToMessageId = cursor.getInt(_cursorIndexOfReplyToMessageId);
      }
    }
    final String _tmpReplyToText;
    if (_cursorIndexOfReplyToText == -1) {
      _tmpReplyToText = null;
    } else {
      if (cursor.isNull(_cursorIndexOfReplyToText)) {
        _tmpReplyToText = null;
      } else {
        _tmpReplyToText = cursor.getString(_cursorIndexOfReplyToText);
      }
    }
    final String _tmpReplyToSender;
    if (_cursorIndexOfReplyToSender == -1) {
      _tmpReplyToSender = null;
    } else {
      if (cursor.isNull(_cursorIndexOfReplyToSender)) {
        _tmpReplyToSender = null;
      } else {
        _tmpReplyToSender = cursor.getString(_cursorIndexOfReplyToSender);
      }
    }
    _entity = new ClassChatMessageEntity(_tmpId,_tmpClassGroupId,_tmpSubjectId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpMessageText,_tmpMessageType,_tmpIsPinned,_tmpIsDeleted,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender);
    return _entity;
  }
}

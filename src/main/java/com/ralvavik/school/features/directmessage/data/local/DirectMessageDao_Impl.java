package com.ralvavik.school.features.directmessage.data.local;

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
public final class DirectMessageDao_Impl implements DirectMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DirectMessageEntity> __insertionAdapterOfDirectMessageEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadById;

  private final SharedSQLiteStatement __preparedStmtOfTouchPending;

  private final SharedSQLiteStatement __preparedStmtOfFailExpiredPending;

  private final SharedSQLiteStatement __preparedStmtOfUpdateText;

  private final SharedSQLiteStatement __preparedStmtOfSetPinned;

  private final SharedSQLiteStatement __preparedStmtOfSetDeleted;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServerConversation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServerRowsFrom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfMarkConversationReadBy;

  public DirectMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDirectMessageEntity = new EntityInsertionAdapter<DirectMessageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `direct_messages` (`id`,`senderUserId`,`senderName`,`senderImageUrl`,`receiverUserId`,`messageText`,`messageType`,`isDeleted`,`wasReadByReceiver`,`attachmentCount`,`attachmentsJson`,`createdAtMs`,`status`,`lastSyncedMs`,`editedAtMs`,`replyToMessageId`,`replyToText`,`replyToSender`,`isPinned`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DirectMessageEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSenderUserId());
        if (entity.getSenderName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSenderName());
        }
        if (entity.getSenderImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderImageUrl());
        }
        statement.bindLong(5, entity.getReceiverUserId());
        if (entity.getMessageText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMessageText());
        }
        if (entity.getMessageType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMessageType());
        }
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.getWasReadByReceiver() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        statement.bindLong(10, entity.getAttachmentCount());
        if (entity.getAttachmentsJson() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAttachmentsJson());
        }
        statement.bindLong(12, entity.getCreatedAtMs());
        if (entity.getStatus() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getStatus());
        }
        statement.bindLong(14, entity.getLastSyncedMs());
        if (entity.getEditedAtMs() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getEditedAtMs());
        }
        if (entity.getReplyToMessageId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getReplyToMessageId());
        }
        if (entity.getReplyToText() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getReplyToText());
        }
        if (entity.getReplyToSender() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getReplyToSender());
        }
        final int _tmp_2 = entity.isPinned() ? 1 : 0;
        statement.bindLong(19, _tmp_2);
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE direct_messages SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkReadById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE direct_messages SET isRead = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfTouchPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE direct_messages SET clientCreatedAtMs = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfFailExpiredPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        UPDATE direct_messages\n"
                + "        SET status = ?, sendState = NULL\n"
                + "        WHERE senderUserId = ?\n"
                + "          AND status = ?\n"
                + "          AND id < 0\n"
                + "          AND ((COALESCE(clientCreatedAtMs, createdAtMs) <= ?) OR (clientCreatedAtMs IS NULL AND createdAtMs <= ?))\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateText = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE direct_messages SET messageText = ?, editedAtMs = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPinned = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE direct_messages SET isPinned = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE direct_messages SET isDeleted = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE direct_messages SET isDeleted = 1, messageText = '' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServerConversation = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM direct_messages WHERE ((senderUserId = ? AND receiverUserId = ?) OR (senderUserId = ? AND receiverUserId = ?)) AND id > 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServerRowsFrom = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM direct_messages\n"
                + "        WHERE ((senderUserId = ? AND receiverUserId = ?)\n"
                + "           OR (senderUserId = ? AND receiverUserId = ?))\n"
                + "          AND id >= ?\n"
                + "          AND id > 0\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM direct_messages WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkConversationReadBy = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        UPDATE direct_messages\n"
                + "        SET isRead = 1\n"
                + "        WHERE senderUserId = ?\n"
                + "          AND receiverUserId = ?\n"
                + "          AND id > 0\n"
                + "        ";
        return _query;
      }
    };
  }

  @Override
  public Object upsertAll(final List<DirectMessageEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDirectMessageEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsert(final DirectMessageEntity item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDirectMessageEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object refreshConversationKeepingOlder(final int meUserId, final int otherUserId,
      final List<DirectMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> DirectMessageDao.super.refreshConversationKeepingOlder(meUserId, otherUserId, items, __cont), $completion);
  }

  @Override
  public Object refreshConversationKeepingPending(final int meUserId, final int otherUserId,
      final List<DirectMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> DirectMessageDao.super.refreshConversationKeepingPending(meUserId, otherUserId, items, __cont), $completion);
  }

  @Override
  public Object replacePendingWithConfirmed(final int pendingId,
      final DirectMessageEntity confirmed, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> DirectMessageDao.super.replacePendingWithConfirmed(pendingId, confirmed, __cont), $completion);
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
  public Object markReadById(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkReadById.acquire();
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
          __preparedStmtOfMarkReadById.release(_stmt);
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
        _argIndex = 5;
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
  public Object deleteServerConversation(final int meUserId, final int otherUserId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServerConversation.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, meUserId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, otherUserId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, otherUserId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, meUserId);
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
          __preparedStmtOfDeleteServerConversation.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteServerRowsFrom(final int meUserId, final int otherUserId, final int minId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServerRowsFrom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, meUserId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, otherUserId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, otherUserId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, meUserId);
        _argIndex = 5;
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
          __preparedStmtOfDeleteServerRowsFrom.release(_stmt);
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
  public Object markConversationReadBy(final int meUserId, final int readerUserId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkConversationReadBy.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, meUserId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, readerUserId);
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
          __preparedStmtOfMarkConversationReadBy.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DirectMessageEntity>> observeConversation(final int meUserId,
      final int otherUserId) {
    final String _sql = "\n"
            + "        SELECT * FROM direct_messages\n"
            + "        WHERE (senderUserId = ? AND receiverUserId = ?)\n"
            + "           OR (senderUserId = ? AND receiverUserId = ?)\n"
            + "        ORDER BY id ASC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"direct_messages"}, new Callable<List<DirectMessageEntity>>() {
      @Override
      @NonNull
      public List<DirectMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DirectMessageEntity> _result = new ArrayList<DirectMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DirectMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesDirectmessageDataLocalDirectMessageEntity(_cursor);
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
  public Flow<List<DirectMessageEntity>> observeConversationLatest(final int meUserId,
      final int otherUserId, final int limit) {
    final String _sql = "\n"
            + "        SELECT * FROM direct_messages\n"
            + "        WHERE (senderUserId = ? AND receiverUserId = ?)\n"
            + "           OR (senderUserId = ? AND receiverUserId = ?)\n"
            + "        ORDER BY id DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"direct_messages"}, new Callable<List<DirectMessageEntity>>() {
      @Override
      @NonNull
      public List<DirectMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DirectMessageEntity> _result = new ArrayList<DirectMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DirectMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesDirectmessageDataLocalDirectMessageEntity(_cursor);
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
  public Object getById(final int id, final Continuation<? super DirectMessageEntity> $completion) {
    final String _sql = "SELECT * FROM direct_messages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DirectMessageEntity>() {
      @Override
      @Nullable
      public DirectMessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DirectMessageEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comRalvavikSchoolFeaturesDirectmessageDataLocalDirectMessageEntity(_cursor);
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
      final Continuation<? super List<DirectMessageEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM direct_messages\n"
            + "        WHERE senderUserId = ?\n"
            + "          AND status = ?\n"
            + "          AND id < 0\n"
            + "          AND ((COALESCE(clientCreatedAtMs, createdAtMs) <= ?) OR (clientCreatedAtMs IS NULL AND createdAtMs <= ?))\n"
            + "        ORDER BY id DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    if (pending == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pending);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, before);
    _argIndex = 4;
    _statement.bindLong(_argIndex, before);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DirectMessageEntity>>() {
      @Override
      @NonNull
      public List<DirectMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DirectMessageEntity> _result = new ArrayList<DirectMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DirectMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesDirectmessageDataLocalDirectMessageEntity(_cursor);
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
  public Object countPending(final int meUserId, final String pending,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM direct_messages WHERE senderUserId = ? AND status = ? AND id < 0";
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
  public Object countNewerThan(final int meUserId, final int otherUserId, final int id,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM direct_messages\n"
            + "        WHERE ((senderUserId = ? AND receiverUserId = ?)\n"
            + "           OR (senderUserId = ? AND receiverUserId = ?))\n"
            + "          AND id > ? AND id > 0\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, id);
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
  public Object containsId(final int meUserId, final int otherUserId, final int id,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM direct_messages\n"
            + "        WHERE ((senderUserId = ? AND receiverUserId = ?)\n"
            + "           OR (senderUserId = ? AND receiverUserId = ?))\n"
            + "          AND id = ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, id);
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
  public Object countConversation(final int meUserId, final int otherUserId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM direct_messages\n"
            + "        WHERE ((senderUserId = ? AND receiverUserId = ?)\n"
            + "           OR (senderUserId = ? AND receiverUserId = ?))\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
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
  public Object search(final int meUserId, final int otherUserId, final String query,
      final Continuation<? super List<DirectMessageEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM direct_messages\n"
            + "        WHERE ((senderUserId = ? AND receiverUserId = ?)\n"
            + "           OR (senderUserId = ? AND receiverUserId = ?))\n"
            + "          AND (isDeleted = 0)\n"
            + "          AND messageText LIKE '%' || ? || '%'\n"
            + "        ORDER BY id DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DirectMessageEntity>>() {
      @Override
      @NonNull
      public List<DirectMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DirectMessageEntity> _result = new ArrayList<DirectMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DirectMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesDirectmessageDataLocalDirectMessageEntity(_cursor);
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
  public Object oldestServerId(final int meUserId, final int otherUserId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT MIN(id) FROM direct_messages WHERE ((senderUserId = ? AND receiverUserId = ?) OR (senderUserId = ? AND receiverUserId = ?)) AND id > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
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
  public Object firstUnreadId(final int meUserId, final int otherUserId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT MIN(id) FROM direct_messages\n"
            + "        WHERE senderUserId = ?\n"
            + "          AND receiverUserId = ?\n"
            + "          AND id > 0\n"
            + "          AND isRead = 0\n"
            + "          AND isDeleted = 0\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, meUserId);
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
  public Object nextPendingId(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT MIN(id) FROM direct_messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
  public Flow<List<DirectMessageEntity>> observePinned(final int meUserId, final int otherUserId) {
    final String _sql = "\n"
            + "        SELECT * FROM direct_messages\n"
            + "        WHERE ((senderUserId = ? AND receiverUserId = ?)\n"
            + "           OR (senderUserId = ? AND receiverUserId = ?))\n"
            + "          AND isPinned = 1\n"
            + "          AND isDeleted = 0\n"
            + "        ORDER BY id ASC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"direct_messages"}, new Callable<List<DirectMessageEntity>>() {
      @Override
      @NonNull
      public List<DirectMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DirectMessageEntity> _result = new ArrayList<DirectMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DirectMessageEntity _item;
            _item = __entityCursorConverter_comRalvavikSchoolFeaturesDirectmessageDataLocalDirectMessageEntity(_cursor);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private DirectMessageEntity __entityCursorConverter_comRalvavikSchoolFeaturesDirectmessageDataLocalDirectMessageEntity(
      @NonNull final Cursor cursor) {
    final DirectMessageEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndex(cursor, "senderUserId");
    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndex(cursor, "senderName");
    final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndex(cursor, "senderImageUrl");
    final int _cursorIndexOfReceiverUserId = CursorUtil.getColumnIndex(cursor, "receiverUserId");
    final int _cursorIndexOfMessageText = CursorUtil.getColumnIndex(cursor, "messageText");
    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndex(cursor, "messageType");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "isDeleted");
    final int _cursorIndexOfWasReadByReceiver = CursorUtil.getColumnIndex(cursor, "wasReadByReceiver");
    final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndex(cursor, "attachmentCount");
    final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndex(cursor, "attachmentsJson");
    final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndex(cursor, "createdAtMs");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndex(cursor, "lastSyncedMs");
    final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndex(cursor, "editedAtMs");
    final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndex(cursor, "replyToMessageId");
    final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndex(cursor, "replyToText");
    final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndex(cursor, "replyToSender");
    final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndex(cursor, "isPinned");
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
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
    final int _tmpReceiverUserId;
    if (_cursorIndexOfReceiverUserId == -1) {
      _tmpReceiverUserId = 0;
    } else {
      _tmpReceiverUserId = cursor.getInt(_cursorIndexOfReceiverUserId);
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
    final boolean _tmpIsDeleted;
    if (_cursorIndexOfIsDeleted == -1) {
      _tmpIsDeleted = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsDeleted);
      _tmpIsDeleted = _tmp != 0;
    }
    final boolean _tmpWasReadByReceiver;
    if (_cursorIndexOfWasReadByReceiver == -1) {
      _tmpWasReadByReceiver = false;
    } else {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfWasReadByReceiver);
      _tmpWasReadByReceiver = _tmp_1 != 0;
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
    final boolean _tmpIsPinned;
    if (_cursorIndexOfIsPinned == -1) {
      _tmpIsPinned = false;
    } else {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsPinned);
      _tmpIsPinned = _tmp_2 != 0;
    }
    _entity = new DirectMessageEntity(_tmpId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpReceiverUserId,_tmpMessageText,_tmpMessageType,_tmpIsDeleted,_tmpWasReadByReceiver,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender,_tmpIsPinned);
    return _entity;
  }
}

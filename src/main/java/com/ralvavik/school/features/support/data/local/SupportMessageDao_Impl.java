package com.ralvavik.school.features.support.data.local;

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
public final class SupportMessageDao_Impl implements SupportMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SupportMessageEntity> __insertionAdapterOfSupportMessageEntity;

  private final SharedSQLiteStatement __preparedStmtOfFailExpiredPending;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  private final SharedSQLiteStatement __preparedStmtOfUnmarkDeleted;

  private final SharedSQLiteStatement __preparedStmtOfUpdateText;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServerConversation;

  private final SharedSQLiteStatement __preparedStmtOfTouchPending;

  public SupportMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportMessageEntity = new EntityInsertionAdapter<SupportMessageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `support_messages` (`id`,`senderUserId`,`receiverUserId`,`messageType`,`text`,`mediaUrl`,`mediaFileName`,`mediaFileSize`,`replyToMessageId`,`isSeen`,`isDeleted`,`createdAtMs`,`status`,`lastSyncedMs`,`editedAtMs`,`replyToText`,`replyToSender`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SupportMessageEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSenderUserId());
        statement.bindLong(3, entity.getReceiverUserId());
        if (entity.getMessageType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessageType());
        }
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getText());
        }
        if (entity.getMediaUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMediaUrl());
        }
        if (entity.getMediaFileName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMediaFileName());
        }
        if (entity.getMediaFileSize() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getMediaFileSize());
        }
        if (entity.getReplyToMessageId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getReplyToMessageId());
        }
        final int _tmp = entity.isSeen() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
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
        if (entity.getReplyToText() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getReplyToText());
        }
        if (entity.getReplyToSender() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getReplyToSender());
        }
      }
    };
    this.__preparedStmtOfFailExpiredPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE support_messages SET status = ? WHERE senderUserId = ? AND status = ? AND createdAtMs <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE support_messages SET isDeleted = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUnmarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE support_messages SET isDeleted = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateText = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE support_messages SET text = ?, editedAtMs = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE support_messages SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM support_messages WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServerConversation = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM support_messages WHERE ((senderUserId = ? AND receiverUserId = ?) OR (senderUserId = ? AND receiverUserId = ?)) AND id > 0";
        return _query;
      }
    };
    this.__preparedStmtOfTouchPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE support_messages SET lastSyncedMs = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsertAll(final List<SupportMessageEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSupportMessageEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsert(final SupportMessageEntity item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSupportMessageEntity.insert(item);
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
      final SupportMessageEntity confirmed, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SupportMessageDao.super.replacePendingWithConfirmed(pendingId, confirmed, __cont), $completion);
  }

  @Override
  public Object refreshConversationKeepingPending(final int meUserId, final int otherUserId,
      final List<SupportMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SupportMessageDao.super.refreshConversationKeepingPending(meUserId, otherUserId, items, __cont), $completion);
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
  public Object unmarkDeleted(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUnmarkDeleted.acquire();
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
          __preparedStmtOfUnmarkDeleted.release(_stmt);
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
  public Flow<List<SupportMessageEntity>> observeConversation(final int meUserId,
      final int otherUserId) {
    final String _sql = "SELECT * FROM support_messages WHERE (senderUserId = ? AND receiverUserId = ? AND isDeleted = 0) OR (senderUserId = ? AND receiverUserId = ? AND isDeleted = 0) ORDER BY createdAtMs ASC, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, meUserId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"support_messages"}, new Callable<List<SupportMessageEntity>>() {
      @Override
      @NonNull
      public List<SupportMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfReceiverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverUserId");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileName");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileSize");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<SupportMessageEntity> _result = new ArrayList<SupportMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SupportMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final int _tmpReceiverUserId;
            _tmpReceiverUserId = _cursor.getInt(_cursorIndexOfReceiverUserId);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaFileName;
            if (_cursor.isNull(_cursorIndexOfMediaFileName)) {
              _tmpMediaFileName = null;
            } else {
              _tmpMediaFileName = _cursor.getString(_cursorIndexOfMediaFileName);
            }
            final Long _tmpMediaFileSize;
            if (_cursor.isNull(_cursorIndexOfMediaFileSize)) {
              _tmpMediaFileSize = null;
            } else {
              _tmpMediaFileSize = _cursor.getLong(_cursorIndexOfMediaFileSize);
            }
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
            }
            final boolean _tmpIsSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final long _tmpLastSyncedMs;
            _tmpLastSyncedMs = _cursor.getLong(_cursorIndexOfLastSyncedMs);
            final Long _tmpEditedAtMs;
            if (_cursor.isNull(_cursorIndexOfEditedAtMs)) {
              _tmpEditedAtMs = null;
            } else {
              _tmpEditedAtMs = _cursor.getLong(_cursorIndexOfEditedAtMs);
            }
            final String _tmpReplyToText;
            if (_cursor.isNull(_cursorIndexOfReplyToText)) {
              _tmpReplyToText = null;
            } else {
              _tmpReplyToText = _cursor.getString(_cursorIndexOfReplyToText);
            }
            final String _tmpReplyToSender;
            if (_cursor.isNull(_cursorIndexOfReplyToSender)) {
              _tmpReplyToSender = null;
            } else {
              _tmpReplyToSender = _cursor.getString(_cursorIndexOfReplyToSender);
            }
            _item = new SupportMessageEntity(_tmpId,_tmpSenderUserId,_tmpReceiverUserId,_tmpMessageType,_tmpText,_tmpMediaUrl,_tmpMediaFileName,_tmpMediaFileSize,_tmpReplyToMessageId,_tmpIsSeen,_tmpIsDeleted,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToText,_tmpReplyToSender);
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
  public Object search(final int meUserId, final int otherUserId, final String query,
      final Continuation<? super List<SupportMessageEntity>> $completion) {
    final String _sql = "SELECT * FROM support_messages WHERE ((senderUserId = ? AND receiverUserId = ? AND isDeleted = 0) OR (senderUserId = ? AND receiverUserId = ? AND isDeleted = 0)) AND text LIKE '%' || ? || '%' ORDER BY createdAtMs ASC, id ASC";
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
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SupportMessageEntity>>() {
      @Override
      @NonNull
      public List<SupportMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfReceiverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverUserId");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileName");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileSize");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<SupportMessageEntity> _result = new ArrayList<SupportMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SupportMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final int _tmpReceiverUserId;
            _tmpReceiverUserId = _cursor.getInt(_cursorIndexOfReceiverUserId);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaFileName;
            if (_cursor.isNull(_cursorIndexOfMediaFileName)) {
              _tmpMediaFileName = null;
            } else {
              _tmpMediaFileName = _cursor.getString(_cursorIndexOfMediaFileName);
            }
            final Long _tmpMediaFileSize;
            if (_cursor.isNull(_cursorIndexOfMediaFileSize)) {
              _tmpMediaFileSize = null;
            } else {
              _tmpMediaFileSize = _cursor.getLong(_cursorIndexOfMediaFileSize);
            }
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
            }
            final boolean _tmpIsSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final long _tmpLastSyncedMs;
            _tmpLastSyncedMs = _cursor.getLong(_cursorIndexOfLastSyncedMs);
            final Long _tmpEditedAtMs;
            if (_cursor.isNull(_cursorIndexOfEditedAtMs)) {
              _tmpEditedAtMs = null;
            } else {
              _tmpEditedAtMs = _cursor.getLong(_cursorIndexOfEditedAtMs);
            }
            final String _tmpReplyToText;
            if (_cursor.isNull(_cursorIndexOfReplyToText)) {
              _tmpReplyToText = null;
            } else {
              _tmpReplyToText = _cursor.getString(_cursorIndexOfReplyToText);
            }
            final String _tmpReplyToSender;
            if (_cursor.isNull(_cursorIndexOfReplyToSender)) {
              _tmpReplyToSender = null;
            } else {
              _tmpReplyToSender = _cursor.getString(_cursorIndexOfReplyToSender);
            }
            _item = new SupportMessageEntity(_tmpId,_tmpSenderUserId,_tmpReceiverUserId,_tmpMessageType,_tmpText,_tmpMediaUrl,_tmpMediaFileName,_tmpMediaFileSize,_tmpReplyToMessageId,_tmpIsSeen,_tmpIsDeleted,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToText,_tmpReplyToSender);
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
      final Continuation<? super SupportMessageEntity> $completion) {
    final String _sql = "SELECT * FROM support_messages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SupportMessageEntity>() {
      @Override
      @Nullable
      public SupportMessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfReceiverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverUserId");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileName");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileSize");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final SupportMessageEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final int _tmpReceiverUserId;
            _tmpReceiverUserId = _cursor.getInt(_cursorIndexOfReceiverUserId);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaFileName;
            if (_cursor.isNull(_cursorIndexOfMediaFileName)) {
              _tmpMediaFileName = null;
            } else {
              _tmpMediaFileName = _cursor.getString(_cursorIndexOfMediaFileName);
            }
            final Long _tmpMediaFileSize;
            if (_cursor.isNull(_cursorIndexOfMediaFileSize)) {
              _tmpMediaFileSize = null;
            } else {
              _tmpMediaFileSize = _cursor.getLong(_cursorIndexOfMediaFileSize);
            }
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
            }
            final boolean _tmpIsSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final long _tmpLastSyncedMs;
            _tmpLastSyncedMs = _cursor.getLong(_cursorIndexOfLastSyncedMs);
            final Long _tmpEditedAtMs;
            if (_cursor.isNull(_cursorIndexOfEditedAtMs)) {
              _tmpEditedAtMs = null;
            } else {
              _tmpEditedAtMs = _cursor.getLong(_cursorIndexOfEditedAtMs);
            }
            final String _tmpReplyToText;
            if (_cursor.isNull(_cursorIndexOfReplyToText)) {
              _tmpReplyToText = null;
            } else {
              _tmpReplyToText = _cursor.getString(_cursorIndexOfReplyToText);
            }
            final String _tmpReplyToSender;
            if (_cursor.isNull(_cursorIndexOfReplyToSender)) {
              _tmpReplyToSender = null;
            } else {
              _tmpReplyToSender = _cursor.getString(_cursorIndexOfReplyToSender);
            }
            _result = new SupportMessageEntity(_tmpId,_tmpSenderUserId,_tmpReceiverUserId,_tmpMessageType,_tmpText,_tmpMediaUrl,_tmpMediaFileName,_tmpMediaFileSize,_tmpReplyToMessageId,_tmpIsSeen,_tmpIsDeleted,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToText,_tmpReplyToSender);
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
    final String _sql = "SELECT COUNT(*) FROM support_messages WHERE senderUserId = ? AND status = ?";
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
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
      final Continuation<? super List<SupportMessageEntity>> $completion) {
    final String _sql = "SELECT * FROM support_messages WHERE senderUserId = ? AND status = ? AND lastSyncedMs <= ? ORDER BY createdAtMs ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SupportMessageEntity>>() {
      @Override
      @NonNull
      public List<SupportMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfReceiverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverUserId");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileName");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileSize");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<SupportMessageEntity> _result = new ArrayList<SupportMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SupportMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final int _tmpReceiverUserId;
            _tmpReceiverUserId = _cursor.getInt(_cursorIndexOfReceiverUserId);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaFileName;
            if (_cursor.isNull(_cursorIndexOfMediaFileName)) {
              _tmpMediaFileName = null;
            } else {
              _tmpMediaFileName = _cursor.getString(_cursorIndexOfMediaFileName);
            }
            final Long _tmpMediaFileSize;
            if (_cursor.isNull(_cursorIndexOfMediaFileSize)) {
              _tmpMediaFileSize = null;
            } else {
              _tmpMediaFileSize = _cursor.getLong(_cursorIndexOfMediaFileSize);
            }
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
            }
            final boolean _tmpIsSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final long _tmpLastSyncedMs;
            _tmpLastSyncedMs = _cursor.getLong(_cursorIndexOfLastSyncedMs);
            final Long _tmpEditedAtMs;
            if (_cursor.isNull(_cursorIndexOfEditedAtMs)) {
              _tmpEditedAtMs = null;
            } else {
              _tmpEditedAtMs = _cursor.getLong(_cursorIndexOfEditedAtMs);
            }
            final String _tmpReplyToText;
            if (_cursor.isNull(_cursorIndexOfReplyToText)) {
              _tmpReplyToText = null;
            } else {
              _tmpReplyToText = _cursor.getString(_cursorIndexOfReplyToText);
            }
            final String _tmpReplyToSender;
            if (_cursor.isNull(_cursorIndexOfReplyToSender)) {
              _tmpReplyToSender = null;
            } else {
              _tmpReplyToSender = _cursor.getString(_cursorIndexOfReplyToSender);
            }
            _item = new SupportMessageEntity(_tmpId,_tmpSenderUserId,_tmpReceiverUserId,_tmpMessageType,_tmpText,_tmpMediaUrl,_tmpMediaFileName,_tmpMediaFileSize,_tmpReplyToMessageId,_tmpIsSeen,_tmpIsDeleted,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToText,_tmpReplyToSender);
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
  public Object nextPendingId(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT CASE WHEN MIN(id) IS NULL THEN -1 ELSE MIN(id) - 1 END FROM support_messages WHERE id < 0";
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
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Object markSeen(final List<Integer> ids, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE support_messages SET isSeen = 1 WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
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
    return Collections.emptyList();
  }
}

package com.ralvavik.school.features.chatgroup.data.local;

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
public final class ChatGroupMessageDao_Impl implements ChatGroupMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatGroupMessageEntity> __insertionAdapterOfChatGroupMessageEntity;

  private final SharedSQLiteStatement __preparedStmtOfFailExpiredPending;

  private final SharedSQLiteStatement __preparedStmtOfSetPinned;

  private final SharedSQLiteStatement __preparedStmtOfTouchPending;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateText;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServerRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServerRoomFrom;

  public ChatGroupMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatGroupMessageEntity = new EntityInsertionAdapter<ChatGroupMessageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `chat_group_messages` (`id`,`chatGroupId`,`senderUserId`,`senderName`,`senderImageUrl`,`messageText`,`messageType`,`isPinned`,`isDeleted`,`readCount`,`attachmentCount`,`attachmentsJson`,`createdAtMs`,`status`,`lastSyncedMs`,`editedAtMs`,`replyToMessageId`,`replyToText`,`replyToSender`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChatGroupMessageEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getChatGroupId());
        statement.bindLong(3, entity.getSenderUserId());
        if (entity.getSenderName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderName());
        }
        if (entity.getSenderImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSenderImageUrl());
        }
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
        final int _tmp = entity.isPinned() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        statement.bindLong(10, entity.getReadCount());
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
      }
    };
    this.__preparedStmtOfFailExpiredPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        UPDATE chat_group_messages SET status = ?\n"
                + "        WHERE senderUserId = ? AND status = ?\n"
                + "          AND isDeleted = 0 AND lastSyncedMs < ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfSetPinned = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat_group_messages SET isPinned = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfTouchPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat_group_messages SET lastSyncedMs = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat_group_messages SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateText = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat_group_messages SET messageText = ?, editedAtMs = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM chat_group_messages WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat_group_messages SET isDeleted = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServerRoom = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM chat_group_messages WHERE chatGroupId = ? AND id > 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteServerRoomFrom = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM chat_group_messages\n"
                + "        WHERE chatGroupId = ? AND id >= ? AND id > 0\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final ChatGroupMessageEntity item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfChatGroupMessageEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertAll(final List<ChatGroupMessageEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfChatGroupMessageEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object refreshRoomKeepingPending(final int chatGroupId,
      final List<ChatGroupMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ChatGroupMessageDao.super.refreshRoomKeepingPending(chatGroupId, items, __cont), $completion);
  }

  @Override
  public Object refreshRoomKeepingOlder(final int chatGroupId,
      final List<ChatGroupMessageEntity> items, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ChatGroupMessageDao.super.refreshRoomKeepingOlder(chatGroupId, items, __cont), $completion);
  }

  @Override
  public Object replacePendingWithConfirmed(final int pendingId,
      final ChatGroupMessageEntity confirmed, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ChatGroupMessageDao.super.replacePendingWithConfirmed(pendingId, confirmed, __cont), $completion);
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
  public Object deleteServerRoom(final int chatGroupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServerRoom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chatGroupId);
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
  public Object deleteServerRoomFrom(final int chatGroupId, final int minId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServerRoomFrom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chatGroupId);
        _argIndex = 2;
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
  public Flow<List<ChatGroupMessageEntity>> observeRoom(final int chatGroupId) {
    final String _sql = "\n"
            + "        SELECT * FROM chat_group_messages\n"
            + "        WHERE chatGroupId = ? AND isDeleted = 0\n"
            + "        ORDER BY createdAtMs ASC, id ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_group_messages"}, new Callable<List<ChatGroupMessageEntity>>() {
      @Override
      @NonNull
      public List<ChatGroupMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "senderImageUrl");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
          final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
          final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsJson");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<ChatGroupMessageEntity> _result = new ArrayList<ChatGroupMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatGroupMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpChatGroupId;
            _tmpChatGroupId = _cursor.getInt(_cursorIndexOfChatGroupId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderImageUrl;
            if (_cursor.isNull(_cursorIndexOfSenderImageUrl)) {
              _tmpSenderImageUrl = null;
            } else {
              _tmpSenderImageUrl = _cursor.getString(_cursorIndexOfSenderImageUrl);
            }
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final boolean _tmpIsPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
            final int _tmpAttachmentCount;
            _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
            final String _tmpAttachmentsJson;
            if (_cursor.isNull(_cursorIndexOfAttachmentsJson)) {
              _tmpAttachmentsJson = null;
            } else {
              _tmpAttachmentsJson = _cursor.getString(_cursorIndexOfAttachmentsJson);
            }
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
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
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
            _item = new ChatGroupMessageEntity(_tmpId,_tmpChatGroupId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpMessageText,_tmpMessageType,_tmpIsPinned,_tmpIsDeleted,_tmpReadCount,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender);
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
  public Flow<List<ChatGroupMessageEntity>> observePinned(final int chatGroupId) {
    final String _sql = "\n"
            + "        SELECT * FROM chat_group_messages\n"
            + "        WHERE chatGroupId = ? AND isPinned = 1 AND isDeleted = 0\n"
            + "        ORDER BY createdAtMs DESC, id DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_group_messages"}, new Callable<List<ChatGroupMessageEntity>>() {
      @Override
      @NonNull
      public List<ChatGroupMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "senderImageUrl");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
          final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
          final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsJson");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<ChatGroupMessageEntity> _result = new ArrayList<ChatGroupMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatGroupMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpChatGroupId;
            _tmpChatGroupId = _cursor.getInt(_cursorIndexOfChatGroupId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderImageUrl;
            if (_cursor.isNull(_cursorIndexOfSenderImageUrl)) {
              _tmpSenderImageUrl = null;
            } else {
              _tmpSenderImageUrl = _cursor.getString(_cursorIndexOfSenderImageUrl);
            }
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final boolean _tmpIsPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
            final int _tmpAttachmentCount;
            _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
            final String _tmpAttachmentsJson;
            if (_cursor.isNull(_cursorIndexOfAttachmentsJson)) {
              _tmpAttachmentsJson = null;
            } else {
              _tmpAttachmentsJson = _cursor.getString(_cursorIndexOfAttachmentsJson);
            }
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
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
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
            _item = new ChatGroupMessageEntity(_tmpId,_tmpChatGroupId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpMessageText,_tmpMessageType,_tmpIsPinned,_tmpIsDeleted,_tmpReadCount,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender);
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
  public Flow<List<ChatGroupMessageEntity>> observeRoomLatest(final int chatGroupId,
      final int limit) {
    final String _sql = "\n"
            + "        SELECT * FROM chat_group_messages\n"
            + "        WHERE chatGroupId = ? AND isDeleted = 0\n"
            + "        ORDER BY createdAtMs DESC, id DESC\n"
            + "        LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_group_messages"}, new Callable<List<ChatGroupMessageEntity>>() {
      @Override
      @NonNull
      public List<ChatGroupMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "senderImageUrl");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
          final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
          final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsJson");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<ChatGroupMessageEntity> _result = new ArrayList<ChatGroupMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatGroupMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpChatGroupId;
            _tmpChatGroupId = _cursor.getInt(_cursorIndexOfChatGroupId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderImageUrl;
            if (_cursor.isNull(_cursorIndexOfSenderImageUrl)) {
              _tmpSenderImageUrl = null;
            } else {
              _tmpSenderImageUrl = _cursor.getString(_cursorIndexOfSenderImageUrl);
            }
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final boolean _tmpIsPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
            final int _tmpAttachmentCount;
            _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
            final String _tmpAttachmentsJson;
            if (_cursor.isNull(_cursorIndexOfAttachmentsJson)) {
              _tmpAttachmentsJson = null;
            } else {
              _tmpAttachmentsJson = _cursor.getString(_cursorIndexOfAttachmentsJson);
            }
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
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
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
            _item = new ChatGroupMessageEntity(_tmpId,_tmpChatGroupId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpMessageText,_tmpMessageType,_tmpIsPinned,_tmpIsDeleted,_tmpReadCount,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender);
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
  public Object getById(final int id,
      final Continuation<? super ChatGroupMessageEntity> $completion) {
    final String _sql = "SELECT * FROM chat_group_messages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ChatGroupMessageEntity>() {
      @Override
      @Nullable
      public ChatGroupMessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "senderImageUrl");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
          final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
          final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsJson");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final ChatGroupMessageEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpChatGroupId;
            _tmpChatGroupId = _cursor.getInt(_cursorIndexOfChatGroupId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderImageUrl;
            if (_cursor.isNull(_cursorIndexOfSenderImageUrl)) {
              _tmpSenderImageUrl = null;
            } else {
              _tmpSenderImageUrl = _cursor.getString(_cursorIndexOfSenderImageUrl);
            }
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final boolean _tmpIsPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
            final int _tmpAttachmentCount;
            _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
            final String _tmpAttachmentsJson;
            if (_cursor.isNull(_cursorIndexOfAttachmentsJson)) {
              _tmpAttachmentsJson = null;
            } else {
              _tmpAttachmentsJson = _cursor.getString(_cursorIndexOfAttachmentsJson);
            }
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
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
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
            _result = new ChatGroupMessageEntity(_tmpId,_tmpChatGroupId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpMessageText,_tmpMessageType,_tmpIsPinned,_tmpIsDeleted,_tmpReadCount,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender);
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
  public Object search(final int chatGroupId, final String query,
      final Continuation<? super List<ChatGroupMessageEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM chat_group_messages\n"
            + "        WHERE chatGroupId = ? AND isDeleted = 0 AND (\n"
            + "               messageText LIKE ? ESCAPE '\\'\n"
            + "            OR replyToText LIKE ? ESCAPE '\\'\n"
            + "            OR replyToSender LIKE ? ESCAPE '\\'\n"
            + "            OR attachmentsJson LIKE ? ESCAPE '\\'\n"
            + "        )\n"
            + "        ORDER BY createdAtMs DESC, id DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatGroupMessageEntity>>() {
      @Override
      @NonNull
      public List<ChatGroupMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "senderImageUrl");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
          final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
          final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsJson");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<ChatGroupMessageEntity> _result = new ArrayList<ChatGroupMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatGroupMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpChatGroupId;
            _tmpChatGroupId = _cursor.getInt(_cursorIndexOfChatGroupId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderImageUrl;
            if (_cursor.isNull(_cursorIndexOfSenderImageUrl)) {
              _tmpSenderImageUrl = null;
            } else {
              _tmpSenderImageUrl = _cursor.getString(_cursorIndexOfSenderImageUrl);
            }
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final boolean _tmpIsPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
            final int _tmpAttachmentCount;
            _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
            final String _tmpAttachmentsJson;
            if (_cursor.isNull(_cursorIndexOfAttachmentsJson)) {
              _tmpAttachmentsJson = null;
            } else {
              _tmpAttachmentsJson = _cursor.getString(_cursorIndexOfAttachmentsJson);
            }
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
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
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
            _item = new ChatGroupMessageEntity(_tmpId,_tmpChatGroupId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpMessageText,_tmpMessageType,_tmpIsPinned,_tmpIsDeleted,_tmpReadCount,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender);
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
  public Object oldestServerId(final int chatGroupId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT MIN(id) FROM chat_group_messages WHERE chatGroupId = ? AND id > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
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
  public Object countNewerThan(final int chatGroupId, final int id,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM chat_group_messages\n"
            + "        WHERE chatGroupId = ?\n"
            + "          AND isDeleted = 0\n"
            + "          AND id > ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    _argIndex = 2;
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
  public Object newestIdsFromOthers(final int chatGroupId, final int meUserId, final int limit,
      final Continuation<? super List<Integer>> $completion) {
    final String _sql = "\n"
            + "        SELECT id FROM chat_group_messages\n"
            + "        WHERE chatGroupId = ?\n"
            + "          AND isDeleted = 0\n"
            + "          AND id > 0\n"
            + "          AND senderUserId != ?\n"
            + "        ORDER BY id DESC\n"
            + "        LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, meUserId);
    _argIndex = 3;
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
  public Object countPending(final int meUserId, final String pending,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM chat_group_messages\n"
            + "        WHERE senderUserId = ?\n"
            + "          AND status = ?\n"
            + "          AND isDeleted = 0\n"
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
  public Object nextPendingId(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COALESCE(MIN(id), 0) - 1 FROM chat_group_messages WHERE id <= 0";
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
  public Object countRoom(final int chatGroupId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM chat_group_messages WHERE chatGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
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
  public Object containsId(final int chatGroupId, final int id,
      final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT EXISTS(\n"
            + "            SELECT 1 FROM chat_group_messages WHERE chatGroupId = ? AND id = ?\n"
            + "        )\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatGroupId);
    _argIndex = 2;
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
      final Continuation<? super List<ChatGroupMessageEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM chat_group_messages\n"
            + "        WHERE senderUserId = ? AND status = ?\n"
            + "          AND isDeleted = 0 AND lastSyncedMs <= ?\n"
            + "        ORDER BY id DESC\n"
            + "    ";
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
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatGroupMessageEntity>>() {
      @Override
      @NonNull
      public List<ChatGroupMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatGroupId");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfSenderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "senderImageUrl");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
          final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
          final int _cursorIndexOfAttachmentsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsJson");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMs");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncedMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedMs");
          final int _cursorIndexOfEditedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "editedAtMs");
          final int _cursorIndexOfReplyToMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToMessageId");
          final int _cursorIndexOfReplyToText = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToText");
          final int _cursorIndexOfReplyToSender = CursorUtil.getColumnIndexOrThrow(_cursor, "replyToSender");
          final List<ChatGroupMessageEntity> _result = new ArrayList<ChatGroupMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatGroupMessageEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpChatGroupId;
            _tmpChatGroupId = _cursor.getInt(_cursorIndexOfChatGroupId);
            final int _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getInt(_cursorIndexOfSenderUserId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderImageUrl;
            if (_cursor.isNull(_cursorIndexOfSenderImageUrl)) {
              _tmpSenderImageUrl = null;
            } else {
              _tmpSenderImageUrl = _cursor.getString(_cursorIndexOfSenderImageUrl);
            }
            final String _tmpMessageText;
            if (_cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
            }
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final boolean _tmpIsPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
            final int _tmpAttachmentCount;
            _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
            final String _tmpAttachmentsJson;
            if (_cursor.isNull(_cursorIndexOfAttachmentsJson)) {
              _tmpAttachmentsJson = null;
            } else {
              _tmpAttachmentsJson = _cursor.getString(_cursorIndexOfAttachmentsJson);
            }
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
            final Integer _tmpReplyToMessageId;
            if (_cursor.isNull(_cursorIndexOfReplyToMessageId)) {
              _tmpReplyToMessageId = null;
            } else {
              _tmpReplyToMessageId = _cursor.getInt(_cursorIndexOfReplyToMessageId);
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
            _item = new ChatGroupMessageEntity(_tmpId,_tmpChatGroupId,_tmpSenderUserId,_tmpSenderName,_tmpSenderImageUrl,_tmpMessageText,_tmpMessageType,_tmpIsPinned,_tmpIsDeleted,_tmpReadCount,_tmpAttachmentCount,_tmpAttachmentsJson,_tmpCreatedAtMs,_tmpStatus,_tmpLastSyncedMs,_tmpEditedAtMs,_tmpReplyToMessageId,_tmpReplyToText,_tmpReplyToSender);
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

/*
 * Implements the app's Room database on SQLite. It creates and drops fifteen tables with their
 * indexes, checks on open that nine of them still have the expected shape, and hands out one
 * lazily built object for each of the nine DAO types. createOpenHelper wires a RoomOpenHelper
 * whose delegate Room calls for creation, destructive rebuilds, opening and schema validation. It
 * also stamps an identity hash into room_master_table so later opens can detect a changed schema.
 * The invalidation tracker watches all fifteen tables, and clearAllTables empties them in one
 * transaction before it checkpoints and vacuums the file.
 */
package com.ralvavik.school.core.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralvavik.school.core.cache.ListCacheDao;
import com.ralvavik.school.core.cache.ListCacheDao_Impl;
import com.ralvavik.school.core.reactions.MessageReactionDao;
import com.ralvavik.school.core.reactions.MessageReactionDao_Impl;
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao;
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao_Impl;
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao;
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao_Impl;
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao;
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao_Impl;
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao;
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao_Impl;
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao;
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao_Impl;
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao;
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao_Impl;
import com.ralvavik.school.features.support.data.local.SupportMessageDao;
import com.ralvavik.school.features.support.data.local.SupportMessageDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance owns its own DAO fields and its own open helper. A DAO built here is tied to this
 * database object and is never shared with another instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Stays null until pendingSessionDao() first builds the DAO, then keeps that one object.
  // volatile lets the getter's unlocked first read see an object that another thread fully built
  // and published, which the getter's double-checked lock depends on.
  private volatile PendingSessionDao _pendingSessionDao;

  // Filled by cachedAssignmentDao() under the same rule as _pendingSessionDao: null at first,
  // built once, and volatile for the unlocked first read.
  private volatile CachedAssignmentDao _cachedAssignmentDao;

  // Filled once by cachedStudentDao(); null until that first call.
  private volatile CachedStudentDao _cachedStudentDao;

  // Filled once by classChatMessageDao(); volatile for the same reason as the other DAO fields.
  private volatile ClassChatMessageDao _classChatMessageDao;

  // Filled once by directMessageDao(); null until that first call.
  private volatile DirectMessageDao _directMessageDao;

  // Filled once by chatGroupMessageDao(); null until that first call.
  private volatile ChatGroupMessageDao _chatGroupMessageDao;

  // Filled once by supportMessageDao(); null until that first call.
  private volatile SupportMessageDao _supportMessageDao;

  // Filled once by listCacheDao(); null until that first call.
  private volatile ListCacheDao _listCacheDao;

  // Filled once by messageReactionDao(); null until that first call.
  private volatile MessageReactionDao _messageReactionDao;

  // Room calls this while building the database. It only assembles the helper, so no file is
  // opened until the first getWritableDatabase or getReadableDatabase. On that first open the
  // callback built here decides whether to create, migrate or only check the schema, by comparing
  // the file's stored version and identity hash with the values given to RoomOpenHelper.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 12 is the schema version. On a fresh file RoomOpenHelper runs createAllTables and then
    // onCreate. When the file has a lower version, it runs the builder's migrations up to 12
    // between onPreMigrate and onValidateSchema. If no migration path exists and destructive
    // fallback is allowed, it calls dropAllTables and then createAllTables instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
      // Runs every CREATE statement on an empty schema. Each statement uses IF NOT EXISTS, so a
      // table or index that is already present is left as it is rather than raising an error, and
      // its columns are not altered. Each index statement comes after its table because SQLite
      // rejects an index on a table that does not exist yet.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The id is AUTOINCREMENT, so SQLite records the highest id issued in sqlite_sequence and
        // takes new ids from above it. The columns without NOT NULL (end_time, note,
        // server_session_id, error_message, last_attempt_at) are exactly the ones onValidateSchema
        // marks as nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_uuid` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `subject_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `start_time` TEXT NOT NULL, `end_time` TEXT, `classes_count` INTEGER NOT NULL, `note` TEXT, `students_json` TEXT NOT NULL, `status` TEXT NOT NULL, `server_session_id` INTEGER, `error_message` TEXT, `attempt_count` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `last_attempt_at` INTEGER)");
        // Unique on client_uuid, so a second row with the same value breaks the constraint.
        // Whether that aborts, replaces or is ignored depends on the conflict strategy of the
        // insert that runs, not on this index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_session_client_uuid` ON `pending_session` (`client_uuid`)");
        // Non-unique index on status, so queries for rows with one status value can seek instead
        // of scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_session_status` ON `pending_session` (`status`)");
        // Keyed by id alone, with no AUTOINCREMENT. Writing a row whose id already exists hits the
        // primary key, so refreshing a cached row depends on the DAO's conflict strategy.
        // is_active and last_synced_at are NOT NULL integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cached_assignment` (`id` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `class_name` TEXT, `group_name` TEXT, `subject_id` INTEGER NOT NULL, `subject_name` TEXT, `employee_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Lets queries filtering by employee_id seek directly. The index on class_group_id serves
        // filters on that column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cached_assignment_employee_id` ON `cached_assignment` (`employee_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cached_assignment_class_group_id` ON `cached_assignment` (`class_group_id`)");
        // Keyed by id. full_name, user_code and external_code may all be null, while
        // class_group_id, school_id, row_number and last_synced_at are NOT NULL integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cached_student` (`id` INTEGER NOT NULL, `full_name` TEXT, `user_code` TEXT, `external_code` TEXT, `class_group_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `row_number` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Lets a query for one class group's students seek instead of scanning.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cached_student_class_group_id` ON `cached_student` (`class_group_id`)");
        // Twenty-one columns. The flags is_pinned and is_deleted are NOT NULL INTEGER columns.
        // attachments_json sits beside attachment_count as plain text. The reply fields,
        // edited_at_ms, retry_status and my_user_id are nullable, so a row can leave any of them
        // unset.
        db.execSQL("CREATE TABLE IF NOT EXISTS `class_chat_message` (`id` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `subject_id` INTEGER, `sender_user_id` INTEGER NOT NULL, `sender_name` TEXT, `sender_image_url` TEXT, `message_text` TEXT, `message_type` TEXT NOT NULL, `is_pinned` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `attachment_count` INTEGER NOT NULL, `attachments_json` TEXT, `created_at_ms` INTEGER NOT NULL, `status` TEXT NOT NULL, `last_synced_ms` INTEGER NOT NULL, `edited_at_ms` INTEGER, `reply_to_message_id` INTEGER, `reply_to_text` TEXT, `reply_to_sender` TEXT, `retry_status` TEXT, `my_user_id` INTEGER, PRIMARY KEY(`id`))");
        // The two composite indexes share the leading pair (class_group_id, subject_id). The
        // three-column one also keeps rows of one class and subject ordered by created_at_ms, so a
        // time-ordered read of that conversation can walk the index without sorting.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_class_chat_message_class_group_id_subject_id` ON `class_chat_message` (`class_group_id`, `subject_id`)");
        // Standalone time index for orderings or ranges on created_at_ms that do not first filter
        // by class group.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_class_chat_message_created_at_ms` ON `class_chat_message` (`created_at_ms`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_class_chat_message_class_group_id_subject_id_created_at_ms` ON `class_chat_message` (`class_group_id`, `subject_id`, `created_at_ms`)");
        // Nineteen columns, keyed by id. was_read_by_receiver and is_pinned are NOT NULL flags,
        // and edited_at_ms and the three reply fields are nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `direct_message` (`id` INTEGER NOT NULL, `sender_user_id` INTEGER NOT NULL, `sender_name` TEXT, `sender_image_url` TEXT, `receiver_user_id` INTEGER NOT NULL, `message_text` TEXT, `message_type` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `was_read_by_receiver` INTEGER NOT NULL, `attachment_count` INTEGER NOT NULL, `attachments_json` TEXT, `created_at_ms` INTEGER NOT NULL, `status` TEXT NOT NULL, `last_synced_ms` INTEGER NOT NULL, `edited_at_ms` INTEGER, `reply_to_message_id` INTEGER, `reply_to_text` TEXT, `reply_to_sender` TEXT, `is_pinned` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Index on the (sender, receiver) pair without time, for lookups of one direction of a
        // conversation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_direct_message_sender_user_id_receiver_user_id` ON `direct_message` (`sender_user_id`, `receiver_user_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_direct_message_created_at_ms` ON `direct_message` (`created_at_ms`)");
        // There is one time-ordered index for each column order. A query binding sender=A and
        // receiver=B uses this one, and one binding receiver=A and sender=B uses the next. Each
        // direction of a conversation between A and B can then be read in created_at_ms order from
        // an index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_direct_message_sender_user_id_receiver_user_id_created_at_ms` ON `direct_message` (`sender_user_id`, `receiver_user_id`, `created_at_ms`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_direct_message_receiver_user_id_sender_user_id_created_at_ms` ON `direct_message` (`receiver_user_id`, `sender_user_id`, `created_at_ms`)");
        // Nineteen columns, keyed by id. read_count is a NOT NULL integer, unlike the boolean read
        // flag of direct_message. chat_group_id ties each row to one group.
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_message` (`id` INTEGER NOT NULL, `chat_group_id` INTEGER NOT NULL, `sender_user_id` INTEGER NOT NULL, `sender_name` TEXT, `sender_image_url` TEXT, `message_text` TEXT, `message_type` TEXT NOT NULL, `is_pinned` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `read_count` INTEGER NOT NULL, `attachment_count` INTEGER NOT NULL, `attachments_json` TEXT, `created_at_ms` INTEGER NOT NULL, `status` TEXT NOT NULL, `last_synced_ms` INTEGER NOT NULL, `edited_at_ms` INTEGER, `reply_to_message_id` INTEGER, `reply_to_text` TEXT, `reply_to_sender` TEXT, PRIMARY KEY(`id`))");
        // Single-column index on chat_group_id. The third index extends it with created_at_ms, so
        // one group's messages can be read in time order.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_message_chat_group_id` ON `group_chat_message` (`chat_group_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_message_created_at_ms` ON `group_chat_message` (`created_at_ms`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_message_chat_group_id_created_at_ms` ON `group_chat_message` (`chat_group_id`, `created_at_ms`)");
        // Seventeen columns, keyed by id. The media columns (url, file name, size) are all
        // nullable, so a row can be text only. is_seen and is_deleted are NOT NULL flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS `support_message` (`id` INTEGER NOT NULL, `sender_user_id` INTEGER NOT NULL, `receiver_user_id` INTEGER NOT NULL, `message_type` TEXT NOT NULL, `text` TEXT, `media_url` TEXT, `media_file_name` TEXT, `media_file_size` INTEGER, `reply_to_message_id` INTEGER, `is_seen` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `created_at_ms` INTEGER NOT NULL, `status` TEXT NOT NULL, `last_synced_ms` INTEGER NOT NULL, `edited_at_ms` INTEGER, `reply_to_text` TEXT, `reply_to_sender` TEXT, PRIMARY KEY(`id`))");
        // Pair index on sender and receiver, plus a separate time index below. Unlike
        // direct_message, there is no composite index that also includes created_at_ms.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_support_message_sender_user_id_receiver_user_id` ON `support_message` (`sender_user_id`, `receiver_user_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_support_message_created_at_ms` ON `support_message` (`created_at_ms`)");
        // Keyed by the text cache_key, so each key holds a single json string and the time it was
        // saved in saved_at_ms. Writing a key that already exists collides with the primary key
        // unless the DAO replaces on conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS `list_cache` (`cache_key` TEXT NOT NULL, `json` TEXT NOT NULL, `saved_at_ms` INTEGER NOT NULL, PRIMARY KEY(`cache_key`))");
        // The three-column primary key allows one row per (context, message_id, emoji). For
        // example, context c with message 7 can have one row for each distinct emoji, each with
        // its own count and mine flag. A second row for c, 7 and the same emoji is rejected by the
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message_reaction` (`context` TEXT NOT NULL, `message_id` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `count` INTEGER NOT NULL, `mine` INTEGER NOT NULL, PRIMARY KEY(`context`, `message_id`, `emoji`))");
        // Lets all reactions of one message within one context be fetched together by seeking on
        // the first two key columns.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_reaction_context_message_id` ON `message_reaction` (`context`, `message_id`)");
        // The tables that the built entities and their DAOs read and write (camelCase columns);
        // pending_sessions and direct_messages also carry the columns their DAOs' SQL names beyond the entity
        // (direct_messages: isRead, clientCreatedAtMs and the outbox's sendState).
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientUuid` TEXT NOT NULL, `userId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `classGroupId` INTEGER NOT NULL, `subjectId` INTEGER NOT NULL, `date` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT, `classesCount` INTEGER NOT NULL, `note` TEXT, `studentsJson` TEXT NOT NULL, `status` TEXT NOT NULL, `serverSessionId` INTEGER, `errorMessage` TEXT, `attemptCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastAttemptAt` INTEGER, `sessionDate` TEXT, `lastError` TEXT)");
        // Unique on clientUuid, like its snake_case counterpart, so duplicate client ids are
        // rejected by this table too.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_sessions_clientUuid` ON `pending_sessions` (`clientUuid`)");
        // Lets queries on pending_sessions filter by status without a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_sessions_status` ON `pending_sessions` (`status`)");
        // isRead is the only column in this schema with a default. An insert that leaves isRead
        // out stores 0, while NOT NULL still rejects an explicit null. clientCreatedAtMs and
        // sendState are nullable. No index is created for this table here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `direct_messages` (`id` INTEGER NOT NULL, `senderUserId` INTEGER NOT NULL, `senderName` TEXT, `senderImageUrl` TEXT, `receiverUserId` INTEGER NOT NULL, `messageText` TEXT, `messageType` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `wasReadByReceiver` INTEGER NOT NULL, `attachmentCount` INTEGER NOT NULL, `attachmentsJson` TEXT, `createdAtMs` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastSyncedMs` INTEGER NOT NULL, `editedAtMs` INTEGER, `replyToMessageId` INTEGER, `replyToText` TEXT, `replyToSender` TEXT, `isPinned` INTEGER NOT NULL, `isRead` INTEGER NOT NULL DEFAULT 0, `clientCreatedAtMs` INTEGER, `sendState` TEXT, PRIMARY KEY(`id`))");
        // Same columns as cached_assignment, in camelCase. No index is created for this table
        // here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cached_assignments` (`id` INTEGER NOT NULL, `classGroupId` INTEGER NOT NULL, `className` TEXT, `groupName` TEXT, `subjectId` INTEGER NOT NULL, `subjectName` TEXT, `employeeId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same columns as cached_student, in camelCase. No index is created for this table here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cached_students` (`id` INTEGER NOT NULL, `fullName` TEXT, `userCode` TEXT, `externalCode` TEXT, `classGroupId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `rowNumber` INTEGER NOT NULL, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same columns as group_chat_message, in camelCase, keyed by id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_group_messages` (`id` INTEGER NOT NULL, `chatGroupId` INTEGER NOT NULL, `senderUserId` INTEGER NOT NULL, `senderName` TEXT, `senderImageUrl` TEXT, `messageText` TEXT, `messageType` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `attachmentCount` INTEGER NOT NULL, `attachmentsJson` TEXT, `createdAtMs` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastSyncedMs` INTEGER NOT NULL, `editedAtMs` INTEGER, `replyToMessageId` INTEGER, `replyToText` TEXT, `replyToSender` TEXT, PRIMARY KEY(`id`))");
        // Lets one group's messages be read in createdAtMs order without a sort.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_group_messages_chatGroupId_createdAtMs` ON `chat_group_messages` (`chatGroupId`, `createdAtMs`)");
        // Covers a filter on chatGroupId together with ordering or paging by id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_group_messages_chatGroupId_id` ON `chat_group_messages` (`chatGroupId`, `id`)");
        // Lets a lookup of one sender's rows with a given status return them in id order from the
        // index alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_group_messages_senderUserId_status_id` ON `chat_group_messages` (`senderUserId`, `status`, `id`)");
        // Same columns as support_message, in camelCase, keyed by id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `support_messages` (`id` INTEGER NOT NULL, `senderUserId` INTEGER NOT NULL, `receiverUserId` INTEGER NOT NULL, `messageType` TEXT NOT NULL, `text` TEXT, `mediaUrl` TEXT, `mediaFileName` TEXT, `mediaFileSize` INTEGER, `replyToMessageId` INTEGER, `isSeen` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `createdAtMs` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastSyncedMs` INTEGER NOT NULL, `editedAtMs` INTEGER, `replyToText` TEXT, `replyToSender` TEXT, PRIMARY KEY(`id`))");
        // Three single-column indexes, for senderUserId, receiverUserId and createdAtMs. None
        // combines two columns, unlike support_message's pair index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_support_messages_senderUserId` ON `support_messages` (`senderUserId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_support_messages_receiverUserId` ON `support_messages` (`receiverUserId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_support_messages_createdAtMs` ON `support_messages` (`createdAtMs`)");
        // Room's bookkeeping table. Its single row holds the identity hash that RoomOpenHelper
        // compares with its own on each open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row at the fixed id, so running creation again
        // overwrites the stored hash instead of adding a row. The stored value must equal the
        // identity hash given to RoomOpenHelper. Otherwise the next open fails its integrity check
        // unless the stored value equals the second hash passed there.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '004ec4f874b8a25e9da4528b689719b7')");
      }

      // Called on destructive fallback. It drops all fifteen tables, and their indexes go with
      // them, then tells every registered callback through onDestructiveMigration.
      // room_master_table is not dropped, because createAllTables, which runs next, rewrites its
      // row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `pending_session`");
        db.execSQL("DROP TABLE IF EXISTS `cached_assignment`");
        db.execSQL("DROP TABLE IF EXISTS `cached_student`");
        db.execSQL("DROP TABLE IF EXISTS `class_chat_message`");
        db.execSQL("DROP TABLE IF EXISTS `direct_message`");
        db.execSQL("DROP TABLE IF EXISTS `group_chat_message`");
        db.execSQL("DROP TABLE IF EXISTS `support_message`");
        db.execSQL("DROP TABLE IF EXISTS `list_cache`");
        db.execSQL("DROP TABLE IF EXISTS `message_reaction`");
        db.execSQL("DROP TABLE IF EXISTS `pending_sessions`");
        db.execSQL("DROP TABLE IF EXISTS `direct_messages`");
        db.execSQL("DROP TABLE IF EXISTS `cached_assignments`");
        db.execSQL("DROP TABLE IF EXISTS `cached_students`");
        db.execSQL("DROP TABLE IF EXISTS `chat_group_messages`");
        db.execSQL("DROP TABLE IF EXISTS `support_messages`");
        // mCallbacks holds the builder's callbacks and may be null when none were added, which is
        // why it is checked before the loop. The local copy is iterated so the field is read only
        // once.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs right after createAllTables on a new file and forwards to each callback's onCreate,
      // so callbacks see the finished schema.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the live connection in RoomDatabase before the callbacks run, so a callback that
        // queries through this database reaches the connection that was just opened.
        mDatabase = db;
        // Sets up the invalidation tracker on this connection, with Room's temporary change log
        // and the triggers for observed tables. Without this step, observers of the tables would
        // not be told of changes made on this connection.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before the builder's migrations. It drops any trigger whose name carries Room's FTS
      // content-sync prefix, and this schema declares no FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because nothing needs recreating after migrations, with no FTS triggers or
      // views declared.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // RoomOpenHelper calls this after running migrations. For each of the nine snake_case tables
      // it builds the expected TableInfo, reads the live one from the file and compares the two.
      // It returns at the first mismatch, so later tables are not checked in that call.
      // RoomOpenHelper turns a false result into an IllegalStateException carrying the message.
      // The six camelCase tables are not compared here.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected shape of pending_session, with 19 entries, one per column of its CREATE
        // statement. Each Column gives name, SQLite type, notNull, primary-key position (0 means
        // not in the key) and default. Editing the CREATE statement without editing these entries,
        // for example making end_time NOT NULL, makes the comparison below fail.
        final HashMap<String, TableInfo.Column> _columnsPendingSession = new HashMap<String, TableInfo.Column>(19);
        // id has notNull true and key position 1, so it is the only key column. AUTOINCREMENT is
        // not part of what TableInfo reads, so it is not compared.
        _columnsPendingSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches end_time having no NOT NULL in the CREATE statement.
        _columnsPendingSession.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("classes_count", new TableInfo.Column("classes_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("students_json", new TableInfo.Column("students_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("server_session_id", new TableInfo.Column("server_session_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("attempt_count", new TableInfo.Column("attempt_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingSession.put("last_attempt_at", new TableInfo.Column("last_attempt_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the expected set is empty. Any foreign key found on the
        // live table would make the two differ.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingSession = new HashSet<TableInfo.ForeignKey>(0);
        // Both indexes, with their uniqueness flag and ASC order per column. The names must match
        // the index names used in createAllTables exactly.
        final HashSet<TableInfo.Index> _indicesPendingSession = new HashSet<TableInfo.Index>(2);
        _indicesPendingSession.add(new TableInfo.Index("index_pending_session_client_uuid", true, Arrays.asList("client_uuid"), Arrays.asList("ASC")));
        _indicesPendingSession.add(new TableInfo.Index("index_pending_session_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        final TableInfo _infoPendingSession = new TableInfo("pending_session", _columnsPendingSession, _foreignKeysPendingSession, _indicesPendingSession);
        // Reads the live definition from the open file: columns, foreign keys, and the indexes
        // created by CREATE INDEX statements.
        final TableInfo _existingPendingSession = TableInfo.read(db, "pending_session");
        // Any difference in name, columns, foreign keys or indexes fails validation at once.
        if (!_infoPendingSession.equals(_existingPendingSession)) {
          // The message names the table and its entity class and prints both the expected and the
          // found definitions, so a failure log shows which column or index differs.
          return new RoomOpenHelper.ValidationResult(false, "pending_session(com.ralvavik.school.features.sessionattendance.data.local.PendingSessionEntity).\n"
                  + " Expected:\n" + _infoPendingSession + "\n"
                  + " Found:\n" + _existingPendingSession);
        }
        // Ten columns for cached_assignment. id is the single key column at position 1, and
        // class_name, group_name and subject_name are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsCachedAssignment = new HashMap<String, TableInfo.Column>(10);
        _columnsCachedAssignment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedAssignment.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedAssignment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedAssignment = new HashSet<TableInfo.Index>(2);
        // The two single-column indexes from createAllTables, both non-unique and ascending.
        _indicesCachedAssignment.add(new TableInfo.Index("index_cached_assignment_employee_id", false, Arrays.asList("employee_id"), Arrays.asList("ASC")));
        _indicesCachedAssignment.add(new TableInfo.Index("index_cached_assignment_class_group_id", false, Arrays.asList("class_group_id"), Arrays.asList("ASC")));
        final TableInfo _infoCachedAssignment = new TableInfo("cached_assignment", _columnsCachedAssignment, _foreignKeysCachedAssignment, _indicesCachedAssignment);
        // Live definition of cached_assignment, compared the same way as pending_session.
        final TableInfo _existingCachedAssignment = TableInfo.read(db, "cached_assignment");
        if (!_infoCachedAssignment.equals(_existingCachedAssignment)) {
          return new RoomOpenHelper.ValidationResult(false, "cached_assignment(com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentEntity).\n"
                  + " Expected:\n" + _infoCachedAssignment + "\n"
                  + " Found:\n" + _existingCachedAssignment);
        }
        // Eight columns for cached_student. Only full_name, user_code and external_code are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsCachedStudent = new HashMap<String, TableInfo.Column>(8);
        _columnsCachedStudent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedStudent.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedStudent.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedStudent.put("external_code", new TableInfo.Column("external_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedStudent.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedStudent.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedStudent.put("row_number", new TableInfo.Column("row_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedStudent.put("last_synced_at", new TableInfo.Column("last_synced_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedStudent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedStudent = new HashSet<TableInfo.Index>(1);
        // The one non-unique index on class_group_id.
        _indicesCachedStudent.add(new TableInfo.Index("index_cached_student_class_group_id", false, Arrays.asList("class_group_id"), Arrays.asList("ASC")));
        final TableInfo _infoCachedStudent = new TableInfo("cached_student", _columnsCachedStudent, _foreignKeysCachedStudent, _indicesCachedStudent);
        final TableInfo _existingCachedStudent = TableInfo.read(db, "cached_student");
        if (!_infoCachedStudent.equals(_existingCachedStudent)) {
          return new RoomOpenHelper.ValidationResult(false, "cached_student(com.ralvavik.school.features.sessionattendance.data.local.CachedStudentEntity).\n"
                  + " Expected:\n" + _infoCachedStudent + "\n"
                  + " Found:\n" + _existingCachedStudent);
        }
        // 21 columns, retry_status and my_user_id being the outbox's (ClassChatMessageDao). subject_id is
        // nullable here, so the two indexes that lead with class_group_id also hold rows whose subject_id is null.
        final HashMap<String, TableInfo.Column> _columnsClassChatMessage = new HashMap<String, TableInfo.Column>(21);
        // id is the only key column, at position 1, as in every message table.
        _columnsClassChatMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("sender_user_id", new TableInfo.Column("sender_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("sender_image_url", new TableInfo.Column("sender_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("message_text", new TableInfo.Column("message_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("message_type", new TableInfo.Column("message_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("is_pinned", new TableInfo.Column("is_pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("attachment_count", new TableInfo.Column("attachment_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("attachments_json", new TableInfo.Column("attachments_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("created_at_ms", new TableInfo.Column("created_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("last_synced_ms", new TableInfo.Column("last_synced_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("edited_at_ms", new TableInfo.Column("edited_at_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("reply_to_message_id", new TableInfo.Column("reply_to_message_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("reply_to_text", new TableInfo.Column("reply_to_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("reply_to_sender", new TableInfo.Column("reply_to_sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("retry_status", new TableInfo.Column("retry_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassChatMessage.put("my_user_id", new TableInfo.Column("my_user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassChatMessage = new HashSet<TableInfo.Index>(3);
        // Three non-unique indexes. The names and column orders must match createAllTables,
        // including subject_id being second in both composite indexes.
        _indicesClassChatMessage.add(new TableInfo.Index("index_class_chat_message_class_group_id_subject_id", false, Arrays.asList("class_group_id", "subject_id"), Arrays.asList("ASC", "ASC")));
        _indicesClassChatMessage.add(new TableInfo.Index("index_class_chat_message_created_at_ms", false, Arrays.asList("created_at_ms"), Arrays.asList("ASC")));
        _indicesClassChatMessage.add(new TableInfo.Index("index_class_chat_message_class_group_id_subject_id_created_at_ms", false, Arrays.asList("class_group_id", "subject_id", "created_at_ms"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoClassChatMessage = new TableInfo("class_chat_message", _columnsClassChatMessage, _foreignKeysClassChatMessage, _indicesClassChatMessage);
        // Live definition of class_chat_message, compared as above.
        final TableInfo _existingClassChatMessage = TableInfo.read(db, "class_chat_message");
        if (!_infoClassChatMessage.equals(_existingClassChatMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "class_chat_message(com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity).\n"
                  + " Expected:\n" + _infoClassChatMessage + "\n"
                  + " Found:\n" + _existingClassChatMessage);
        }
        // Nineteen columns for direct_message. was_read_by_receiver and is_pinned are NOT NULL,
        // and the reply and edit fields are nullable.
        final HashMap<String, TableInfo.Column> _columnsDirectMessage = new HashMap<String, TableInfo.Column>(19);
        _columnsDirectMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("sender_user_id", new TableInfo.Column("sender_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("sender_image_url", new TableInfo.Column("sender_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("receiver_user_id", new TableInfo.Column("receiver_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("message_text", new TableInfo.Column("message_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("message_type", new TableInfo.Column("message_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("was_read_by_receiver", new TableInfo.Column("was_read_by_receiver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("attachment_count", new TableInfo.Column("attachment_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("attachments_json", new TableInfo.Column("attachments_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("created_at_ms", new TableInfo.Column("created_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("last_synced_ms", new TableInfo.Column("last_synced_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("edited_at_ms", new TableInfo.Column("edited_at_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("reply_to_message_id", new TableInfo.Column("reply_to_message_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("reply_to_text", new TableInfo.Column("reply_to_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("reply_to_sender", new TableInfo.Column("reply_to_sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectMessage.put("is_pinned", new TableInfo.Column("is_pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDirectMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Four indexes are expected, including both column orders of the time-ordered pair index.
        // Losing either one on the live table fails validation.
        final HashSet<TableInfo.Index> _indicesDirectMessage = new HashSet<TableInfo.Index>(4);
        _indicesDirectMessage.add(new TableInfo.Index("index_direct_message_sender_user_id_receiver_user_id", false, Arrays.asList("sender_user_id", "receiver_user_id"), Arrays.asList("ASC", "ASC")));
        _indicesDirectMessage.add(new TableInfo.Index("index_direct_message_created_at_ms", false, Arrays.asList("created_at_ms"), Arrays.asList("ASC")));
        _indicesDirectMessage.add(new TableInfo.Index("index_direct_message_sender_user_id_receiver_user_id_created_at_ms", false, Arrays.asList("sender_user_id", "receiver_user_id", "created_at_ms"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesDirectMessage.add(new TableInfo.Index("index_direct_message_receiver_user_id_sender_user_id_created_at_ms", false, Arrays.asList("receiver_user_id", "sender_user_id", "created_at_ms"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoDirectMessage = new TableInfo("direct_message", _columnsDirectMessage, _foreignKeysDirectMessage, _indicesDirectMessage);
        final TableInfo _existingDirectMessage = TableInfo.read(db, "direct_message");
        if (!_infoDirectMessage.equals(_existingDirectMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "direct_message(com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity).\n"
                  + " Expected:\n" + _infoDirectMessage + "\n"
                  + " Found:\n" + _existingDirectMessage);
        }
        // Nineteen columns for group_chat_message. read_count is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsGroupChatMessage = new HashMap<String, TableInfo.Column>(19);
        _columnsGroupChatMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("chat_group_id", new TableInfo.Column("chat_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("sender_user_id", new TableInfo.Column("sender_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("sender_image_url", new TableInfo.Column("sender_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("message_text", new TableInfo.Column("message_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("message_type", new TableInfo.Column("message_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("is_pinned", new TableInfo.Column("is_pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("read_count", new TableInfo.Column("read_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("attachment_count", new TableInfo.Column("attachment_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("attachments_json", new TableInfo.Column("attachments_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("created_at_ms", new TableInfo.Column("created_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("last_synced_ms", new TableInfo.Column("last_synced_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("edited_at_ms", new TableInfo.Column("edited_at_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("reply_to_message_id", new TableInfo.Column("reply_to_message_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("reply_to_text", new TableInfo.Column("reply_to_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChatMessage.put("reply_to_sender", new TableInfo.Column("reply_to_sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Three indexes: chat_group_id alone, created_at_ms alone, and the pair that keeps one
        // group's rows in time order.
        final HashSet<TableInfo.Index> _indicesGroupChatMessage = new HashSet<TableInfo.Index>(3);
        _indicesGroupChatMessage.add(new TableInfo.Index("index_group_chat_message_chat_group_id", false, Arrays.asList("chat_group_id"), Arrays.asList("ASC")));
        _indicesGroupChatMessage.add(new TableInfo.Index("index_group_chat_message_created_at_ms", false, Arrays.asList("created_at_ms"), Arrays.asList("ASC")));
        _indicesGroupChatMessage.add(new TableInfo.Index("index_group_chat_message_chat_group_id_created_at_ms", false, Arrays.asList("chat_group_id", "created_at_ms"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGroupChatMessage = new TableInfo("group_chat_message", _columnsGroupChatMessage, _foreignKeysGroupChatMessage, _indicesGroupChatMessage);
        final TableInfo _existingGroupChatMessage = TableInfo.read(db, "group_chat_message");
        if (!_infoGroupChatMessage.equals(_existingGroupChatMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "group_chat_message(com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity).\n"
                  + " Expected:\n" + _infoGroupChatMessage + "\n"
                  + " Found:\n" + _existingGroupChatMessage);
        }
        // Seventeen columns for support_message. All four media-related columns (text aside) are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsSupportMessage = new HashMap<String, TableInfo.Column>(17);
        _columnsSupportMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("sender_user_id", new TableInfo.Column("sender_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("receiver_user_id", new TableInfo.Column("receiver_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("message_type", new TableInfo.Column("message_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("media_url", new TableInfo.Column("media_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("media_file_name", new TableInfo.Column("media_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("media_file_size", new TableInfo.Column("media_file_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("reply_to_message_id", new TableInfo.Column("reply_to_message_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("is_seen", new TableInfo.Column("is_seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("created_at_ms", new TableInfo.Column("created_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("last_synced_ms", new TableInfo.Column("last_synced_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("edited_at_ms", new TableInfo.Column("edited_at_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("reply_to_text", new TableInfo.Column("reply_to_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportMessage.put("reply_to_sender", new TableInfo.Column("reply_to_sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Two indexes: the sender and receiver pair, and created_at_ms.
        final HashSet<TableInfo.Index> _indicesSupportMessage = new HashSet<TableInfo.Index>(2);
        _indicesSupportMessage.add(new TableInfo.Index("index_support_message_sender_user_id_receiver_user_id", false, Arrays.asList("sender_user_id", "receiver_user_id"), Arrays.asList("ASC", "ASC")));
        _indicesSupportMessage.add(new TableInfo.Index("index_support_message_created_at_ms", false, Arrays.asList("created_at_ms"), Arrays.asList("ASC")));
        final TableInfo _infoSupportMessage = new TableInfo("support_message", _columnsSupportMessage, _foreignKeysSupportMessage, _indicesSupportMessage);
        final TableInfo _existingSupportMessage = TableInfo.read(db, "support_message");
        if (!_infoSupportMessage.equals(_existingSupportMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "support_message(com.ralvavik.school.features.support.data.local.SupportMessageEntity).\n"
                  + " Expected:\n" + _infoSupportMessage + "\n"
                  + " Found:\n" + _existingSupportMessage);
        }
        // Three columns for list_cache. cache_key is the whole primary key at position 1, and json
        // and saved_at_ms are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsListCache = new HashMap<String, TableInfo.Column>(3);
        _columnsListCache.put("cache_key", new TableInfo.Column("cache_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListCache.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListCache.put("saved_at_ms", new TableInfo.Column("saved_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListCache = new HashSet<TableInfo.ForeignKey>(0);
        // No indexes are expected. The automatic index SQLite builds for the text primary key is
        // not counted by TableInfo.read, but any CREATE INDEX added to this table would fail the
        // comparison.
        final HashSet<TableInfo.Index> _indicesListCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListCache = new TableInfo("list_cache", _columnsListCache, _foreignKeysListCache, _indicesListCache);
        final TableInfo _existingListCache = TableInfo.read(db, "list_cache");
        if (!_infoListCache.equals(_existingListCache)) {
          return new RoomOpenHelper.ValidationResult(false, "list_cache(com.ralvavik.school.core.cache.ListCacheEntity).\n"
                  + " Expected:\n" + _infoListCache + "\n"
                  + " Found:\n" + _existingListCache);
        }
        // The key positions 1, 2 and 3 for context, message_id and emoji set the order of the
        // composite primary key. Reordering the PRIMARY KEY clause in the CREATE statement, for
        // example to (context, emoji, message_id), changes these positions and fails validation.
        final HashMap<String, TableInfo.Column> _columnsMessageReaction = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageReaction.put("context", new TableInfo.Column("context", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReaction.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReaction.put("emoji", new TableInfo.Column("emoji", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReaction.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReaction.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageReaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageReaction = new HashSet<TableInfo.Index>(1);
        // The one non-unique index on the first two key columns.
        _indicesMessageReaction.add(new TableInfo.Index("index_message_reaction_context_message_id", false, Arrays.asList("context", "message_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMessageReaction = new TableInfo("message_reaction", _columnsMessageReaction, _foreignKeysMessageReaction, _indicesMessageReaction);
        final TableInfo _existingMessageReaction = TableInfo.read(db, "message_reaction");
        if (!_infoMessageReaction.equals(_existingMessageReaction)) {
          return new RoomOpenHelper.ValidationResult(false, "message_reaction(com.ralvavik.school.core.reactions.MessageReactionEntity).\n"
                  + " Expected:\n" + _infoMessageReaction + "\n"
                  + " Found:\n" + _existingMessageReaction);
        }
        // Reached only when all nine checked tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "004ec4f874b8a25e9da4528b689719b7", "fff093d0e19d1d4722dde9482946d7b6");
    // Passes the builder's database name, where a null name gives an in-memory database, together
    // with the open callback built above. The callback is how SQLite's create, upgrade and open
    // events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration, so it decides which SQLite
    // implementation is used. The helper it returns becomes the one RoomDatabase uses for every
    // connection.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empty shadow-table and view maps, because no FTS tables or views are declared. All fifteen
  // tables are registered, so an observer of any of them is notified when a write through this
  // database touches that table.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_session","cached_assignment","cached_student","class_chat_message","direct_message","group_chat_message","support_message","list_cache","message_reaction","pending_sessions","direct_messages","cached_assignments","cached_students","chat_group_messages","support_messages");
  }

  // Empties every table inside one transaction, so a failure part-way leaves all tables as
  // they were. Row deletes do not reset the AUTOINCREMENT counter of pending_session, so new ids
  // continue above the highest one ever issued.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and VACUUM below can block for a long time.
    super.assertNotMainThread();
    // Opening the writable database first runs any pending creation or migration through the
    // callback above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // RoomDatabase's beginTransaction also syncs the invalidation tracker's triggers. After the
      // transaction ends, observers of the emptied tables are refreshed.
      super.beginTransaction();
      // DELETE with no WHERE clause removes every row but keeps the table, its indexes and its
      // columns.
      _db.execSQL("DELETE FROM `pending_session`");
      _db.execSQL("DELETE FROM `cached_assignment`");
      _db.execSQL("DELETE FROM `cached_student`");
      _db.execSQL("DELETE FROM `class_chat_message`");
      _db.execSQL("DELETE FROM `direct_message`");
      _db.execSQL("DELETE FROM `group_chat_message`");
      _db.execSQL("DELETE FROM `support_message`");
      _db.execSQL("DELETE FROM `list_cache`");
      _db.execSQL("DELETE FROM `message_reaction`");
      _db.execSQL("DELETE FROM `pending_sessions`");
      _db.execSQL("DELETE FROM `direct_messages`");
      _db.execSQL("DELETE FROM `cached_assignments`");
      _db.execSQL("DELETE FROM `cached_students`");
      _db.execSQL("DELETE FROM `chat_group_messages`");
      _db.execSQL("DELETE FROM `support_messages`");
      // Only this call makes endTransaction commit. An exception thrown by any DELETE skips it,
      // and the finally block then rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction opened above is always closed before the
      // checkpoint.
      super.endTransaction();
      // Checkpoints the write-ahead log fully into the main database file. The query's cursor is
      // closed at once because its result rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller already holds an outer
      // transaction, endTransaction above only closed the nested level, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so that pages freed by the deletes are given back instead of
        // staying as free space inside the file.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the nine DAO interfaces to the converter classes its implementation reports. Room
  // uses this map to check that converter instances given to the builder cover what each DAO
  // needs.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PendingSessionDao.class, PendingSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CachedAssignmentDao.class, CachedAssignmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CachedStudentDao.class, CachedStudentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClassChatMessageDao.class, ClassChatMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DirectMessageDao.class, DirectMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatGroupMessageDao.class, ChatGroupMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportMessageDao.class, SupportMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ListCacheDao.class, ListCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageReactionDao.class, MessageReactionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no auto-migration spec classes are required.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no auto migrations, so a version change is handled only by migrations added to the
  // builder or by destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy build. Once the field is set, the unlocked check returns it with no
  // locking. Otherwise the getter locks on this database and checks again, so two threads racing
  // here still end up with one instance: the second finds the field set and returns it.
  @Override
  public PendingSessionDao pendingSessionDao() {
    if (_pendingSessionDao != null) {
      return _pendingSessionDao;
    } else {
      synchronized(this) {
        if(_pendingSessionDao == null) {
          // The implementation is given this database, so its queries run on this instance's
          // helper and invalidation tracker.
          _pendingSessionDao = new PendingSessionDao_Impl(this);
        }
        // Returned from inside the lock, so a caller never sees a null result, even the first
        // time.
        return _pendingSessionDao;
      }
    }
  }

  // Same build-once pattern as pendingSessionDao(), locking on the same database object. The first
  // builds of all nine getters are therefore serialized against one another.
  @Override
  public CachedAssignmentDao cachedAssignmentDao() {
    if (_cachedAssignmentDao != null) {
      return _cachedAssignmentDao;
    } else {
      synchronized(this) {
        if(_cachedAssignmentDao == null) {
          _cachedAssignmentDao = new CachedAssignmentDao_Impl(this);
        }
        return _cachedAssignmentDao;
      }
    }
  }

  // Same double-checked build as the other getters. The implementation is created with this
  // database on the first call only.
  @Override
  public CachedStudentDao cachedStudentDao() {
    if (_cachedStudentDao != null) {
      return _cachedStudentDao;
    } else {
      synchronized(this) {
        if(_cachedStudentDao == null) {
          _cachedStudentDao = new CachedStudentDao_Impl(this);
        }
        return _cachedStudentDao;
      }
    }
  }

  // Same double-checked build. A second caller racing the first finds the field already set inside
  // the lock and reuses that instance.
  @Override
  public ClassChatMessageDao classChatMessageDao() {
    if (_classChatMessageDao != null) {
      return _classChatMessageDao;
    } else {
      synchronized(this) {
        if(_classChatMessageDao == null) {
          _classChatMessageDao = new ClassChatMessageDao_Impl(this);
        }
        return _classChatMessageDao;
      }
    }
  }

  // Same double-checked build; one DirectMessageDao_Impl exists per database instance.
  @Override
  public DirectMessageDao directMessageDao() {
    if (_directMessageDao != null) {
      return _directMessageDao;
    } else {
      synchronized(this) {
        if(_directMessageDao == null) {
          _directMessageDao = new DirectMessageDao_Impl(this);
        }
        return _directMessageDao;
      }
    }
  }

  // Same double-checked build; one ChatGroupMessageDao_Impl exists per database instance.
  @Override
  public ChatGroupMessageDao chatGroupMessageDao() {
    if (_chatGroupMessageDao != null) {
      return _chatGroupMessageDao;
    } else {
      synchronized(this) {
        if(_chatGroupMessageDao == null) {
          _chatGroupMessageDao = new ChatGroupMessageDao_Impl(this);
        }
        return _chatGroupMessageDao;
      }
    }
  }

  // Same double-checked build; one SupportMessageDao_Impl exists per database instance.
  @Override
  public SupportMessageDao supportMessageDao() {
    if (_supportMessageDao != null) {
      return _supportMessageDao;
    } else {
      synchronized(this) {
        if(_supportMessageDao == null) {
          _supportMessageDao = new SupportMessageDao_Impl(this);
        }
        return _supportMessageDao;
      }
    }
  }

  // Same double-checked build; one ListCacheDao_Impl exists per database instance.
  @Override
  public ListCacheDao listCacheDao() {
    if (_listCacheDao != null) {
      return _listCacheDao;
    } else {
      synchronized(this) {
        if(_listCacheDao == null) {
          _listCacheDao = new ListCacheDao_Impl(this);
        }
        return _listCacheDao;
      }
    }
  }

  // Same double-checked build; one MessageReactionDao_Impl exists per database instance. The lock
  // is shared with the eight other getters.
  @Override
  public MessageReactionDao messageReactionDao() {
    if (_messageReactionDao != null) {
      return _messageReactionDao;
    } else {
      synchronized(this) {
        if(_messageReactionDao == null) {
          _messageReactionDao = new MessageReactionDao_Impl(this);
        }
        return _messageReactionDao;
      }
    }
  }
}

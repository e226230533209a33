/*
 * Upgrades an installed database from schema version 1 to 12 with eleven Migration objects, one
 * for each single-version step. Room calls each object's migrate inside the open transaction when
 * the stored version equals its start version, and it chains the steps by version number rather
 * than by their order in this file. For example, a v8 file runs 8→9, 9→10, 10→11 and then 11→12.
 * Most steps create tables or indices, and three add columns with ALTER TABLE. None drops or
 * rewrites data, and the resulting columns must match the entities exactly. The JvmName annotation
 * makes Java see the facade class as AppDatabaseKt instead of the default AppDatabaseKtKt.
 */
@file:JvmName("AppDatabaseKt")

package com.ralvavik.school.core.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * v1 -> v2: adds the two warmup cache tables (`cached_assignment`, `cached_student`)
 * with their indices. New tables only; no existing table is touched.
 */
val MIGRATION_1_2 =
    object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Because of IF NOT EXISTS, a table that already exists is left untouched even if its
            // columns differ, and Room's post-migration check would then reject it. Rows inserted
            // without is_active or last_synced_at get 1 and 0. The sync column here is named
            // last_synced_at, unlike last_synced_ms in the chat tables.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS cached_assignment (
                    id INTEGER PRIMARY KEY NOT NULL,
                    class_group_id INTEGER NOT NULL,
                    class_name TEXT,
                    group_name TEXT,
                    subject_id INTEGER NOT NULL,
                    subject_name TEXT,
                    employee_id INTEGER NOT NULL,
                    school_id INTEGER NOT NULL,
                    is_active INTEGER NOT NULL DEFAULT 1,
                    last_synced_at INTEGER NOT NULL DEFAULT 0
                )
                """.trimIndent(),
            )
            // Index names follow Room's index_<table>_<columns> pattern for unnamed @Index
            // entries. A different name fails Room's schema check even when the columns are right.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_cached_assignment_employee_id " +
                    "ON cached_assignment(employee_id)",
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_cached_assignment_class_group_id " +
                    "ON cached_assignment(class_group_id)",
            )

            // All eight columns must line up with CachedStudentEntity. full_name, user_code and
            // external_code are nullable, and row_number defaults to 0.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS cached_student (
                    id INTEGER PRIMARY KEY NOT NULL,
                    full_name TEXT,
                    user_code TEXT,
                    external_code TEXT,
                    class_group_id INTEGER NOT NULL,
                    school_id INTEGER NOT NULL,
                    row_number INTEGER NOT NULL DEFAULT 0,
                    last_synced_at INTEGER NOT NULL DEFAULT 0
                )
                """.trimIndent(),
            )
            // This supports lookups of a class group's students by class_group_id.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_cached_student_class_group_id " +
                    "ON cached_student(class_group_id)",
            )
        }
    }

/**
 * v2 -> v3: adds `updated_at` to `pending_session`; existing rows default to `0`.
 */
val MIGRATION_2_3 =
    object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite rejects ADD COLUMN ... NOT NULL unless the column has a non-null default, so
            // DEFAULT 0 is required. Existing rows then read updated_at = 0.
            db.execSQL("ALTER TABLE pending_session ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
        }
    }

/**
 * v4 -> v5: adds `status` to `class_chat_message`.
 * Existing rows default to `"sent"`.
 */
val MIGRATION_4_5 =
    object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Messages stored before v5 read status 'sent'. A text default must be quoted in the
            // SQL exactly as the entity declares it.
            db.execSQL("ALTER TABLE class_chat_message ADD COLUMN status TEXT NOT NULL DEFAULT 'sent'")
        }
    }

/**
 * v6 -> v7: adds the `group_chat_message` table with its indices. New table only;
 * no existing table is touched.
 */
val MIGRATION_6_7 =
    object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // is_pinned, is_deleted, read_count and attachment_count are NOT NULL with no default,
            // so every insert must supply them. Only status and last_synced_ms fall back to
            // defaults.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS group_chat_message (
                    id INTEGER PRIMARY KEY NOT NULL,
                    chat_group_id INTEGER NOT NULL,
                    sender_user_id INTEGER NOT NULL,
                    sender_name TEXT,
                    sender_image_url TEXT,
                    message_text TEXT,
                    message_type TEXT NOT NULL,
                    is_pinned INTEGER NOT NULL,
                    is_deleted INTEGER NOT NULL,
                    read_count INTEGER NOT NULL,
                    attachment_count INTEGER NOT NULL,
                    attachments_json TEXT,
                    created_at_ms INTEGER NOT NULL,
                    status TEXT NOT NULL DEFAULT 'sent',
                    last_synced_ms INTEGER NOT NULL DEFAULT 0
                )
                """.trimIndent(),
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_group_chat_message_chat_group_id " +
                    "ON group_chat_message(chat_group_id)",
            )
            // This single-column index on created_at_ms is separate from the (chat_group_id,
            // created_at_ms) index added in 11→12.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_group_chat_message_created_at_ms " +
                    "ON group_chat_message(created_at_ms)",
            )
        }
    }

/**
 * v5 -> v6: adds the `direct_message` table with its indices. New table only;
 * no existing table is touched. `status` defaults to `"sent"` and `last_synced_ms`
 * defaults to `0`.
 */
val MIGRATION_5_6 =
    object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // was_read_by_receiver is NOT NULL without a default. is_pinned is absent here because
            // 10→11 adds it, so a v5 file reaches the full column set only after later steps.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS direct_message (
                    id INTEGER PRIMARY KEY NOT NULL,
                    sender_user_id INTEGER NOT NULL,
                    sender_name TEXT,
                    sender_image_url TEXT,
                    receiver_user_id INTEGER NOT NULL,
                    message_text TEXT,
                    message_type TEXT NOT NULL,
                    is_deleted INTEGER NOT NULL,
                    was_read_by_receiver INTEGER NOT NULL,
                    attachment_count INTEGER NOT NULL,
                    attachments_json TEXT,
                    created_at_ms INTEGER NOT NULL,
                    status TEXT NOT NULL DEFAULT 'sent',
                    last_synced_ms INTEGER NOT NULL DEFAULT 0
                )
                """.trimIndent(),
            )
            // Under SQLite's leftmost-prefix rule, this index serves filters on sender_user_id
            // alone or on sender and receiver together, but not on receiver_user_id alone.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_direct_message_sender_user_id_receiver_user_id " +
                    "ON direct_message(sender_user_id, receiver_user_id)",
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_direct_message_created_at_ms " +
                    "ON direct_message(created_at_ms)",
            )
        }
    }

/**
 * v7 -> v8: adds the `support_message` table with its indices. New table only;
 * no existing table is touched. `status` defaults to `"sent"` and `last_synced_ms`
 * to `0`.
 */
val MIGRATION_7_8 =
    object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // reply_to_message_id exists from creation here. That is why 9→10 adds only the other
            // reply and edit columns to this table. media_file_size is a nullable INTEGER, so
            // messages without media store NULL.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS support_message (
                    id INTEGER PRIMARY KEY NOT NULL,
                    sender_user_id INTEGER NOT NULL,
                    receiver_user_id INTEGER NOT NULL,
                    message_type TEXT NOT NULL,
                    text TEXT,
                    media_url TEXT,
                    media_file_name TEXT,
                    media_file_size INTEGER,
                    reply_to_message_id INTEGER,
                    is_seen INTEGER NOT NULL,
                    is_deleted INTEGER NOT NULL,
                    created_at_ms INTEGER NOT NULL,
                    status TEXT NOT NULL DEFAULT 'sent',
                    last_synced_ms INTEGER NOT NULL DEFAULT 0
                )
                """.trimIndent(),
            )
            // The column order (sender_user_id, receiver_user_id) is part of the index definition
            // that Room checks.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_support_message_sender_user_id_receiver_user_id " +
                    "ON support_message(sender_user_id, receiver_user_id)",
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_support_message_created_at_ms " +
                    "ON support_message(created_at_ms)",
            )
        }
    }

/**
 * v3 -> v4: adds the `class_chat_message` table with its indices. New table only;
 * no existing table is touched.
 */
val MIGRATION_3_4 =
    object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // This table is created without a status column, which 4→5 adds. A v3 file therefore
            // always passes through 3→4 before 4→5 can alter the table. subject_id is nullable.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS class_chat_message (
                    id INTEGER PRIMARY KEY NOT NULL,
                    class_group_id INTEGER NOT NULL,
                    subject_id INTEGER,
                    sender_user_id INTEGER NOT NULL,
                    sender_name TEXT,
                    sender_image_url TEXT,
                    message_text TEXT,
                    message_type TEXT NOT NULL,
                    is_pinned INTEGER NOT NULL,
                    is_deleted INTEGER NOT NULL,
                    attachment_count INTEGER NOT NULL,
                    attachments_json TEXT,
                    created_at_ms INTEGER NOT NULL,
                    last_synced_ms INTEGER NOT NULL DEFAULT 0
                )
                """.trimIndent(),
            )
            // Rows whose subject_id is NULL are still indexed, but a query needs IS NULL rather
            // than = to match them.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_class_chat_message_class_group_id_subject_id " +
                    "ON class_chat_message(class_group_id, subject_id)",
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_class_chat_message_created_at_ms " +
                    "ON class_chat_message(created_at_ms)",
            )
        }
    }

/**
 * v8 -> v9: adds the `list_cache` table (`cache_key` -> JSON). New table only;
 * no existing table is touched.
 */
val MIGRATION_8_9 =
    object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // cache_key is the primary key, so each key holds at most one JSON row. saved_at_ms
            // has no default and must be written with every row.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS list_cache (
                    cache_key TEXT PRIMARY KEY NOT NULL,
                    json TEXT NOT NULL,
                    saved_at_ms INTEGER NOT NULL
                )
                """.trimIndent(),
            )
        }
    }

/**
 * v10 -> v11: adds `is_pinned` to `direct_message`; existing rows default to `0`.
 */
val MIGRATION_10_11 =
    object : Migration(10, 11) {
        // Direct messages stored before v11 read is_pinned = 0.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE direct_message ADD COLUMN is_pinned INTEGER NOT NULL DEFAULT 0")
        }
    }

/**
 * v9 -> v10: adds the edit/reply columns to the chat tables (`support_message`
 * already has `reply_to_message_id`) and creates the `message_reaction` table.
 */
val MIGRATION_9_10 =
    object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Each of the three tables gets four nullable columns. Nullable ADD COLUMN needs no
            // default, so existing rows read NULL. If any statement fails, the surrounding
            // transaction rolls the whole step back.
            for (table in listOf("direct_message", "group_chat_message", "class_chat_message")) {
                db.execSQL("ALTER TABLE $table ADD COLUMN edited_at_ms INTEGER")
                db.execSQL("ALTER TABLE $table ADD COLUMN reply_to_message_id INTEGER")
                db.execSQL("ALTER TABLE $table ADD COLUMN reply_to_text TEXT")
                db.execSQL("ALTER TABLE $table ADD COLUMN reply_to_sender TEXT")
            }
            // reply_to_message_id is skipped here because support_message has had it since 7→8.
            // Adding it again would fail with a duplicate-column error.
            db.execSQL("ALTER TABLE support_message ADD COLUMN edited_at_ms INTEGER")
            db.execSQL("ALTER TABLE support_message ADD COLUMN reply_to_text TEXT")
            db.execSQL("ALTER TABLE support_message ADD COLUMN reply_to_sender TEXT")
            // The composite primary key keeps one row per (context, message_id, emoji). The same
            // message_id under two context values stays separate, for example id 5 in two chat
            // kinds.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS message_reaction (
                    context TEXT NOT NULL,
                    message_id INTEGER NOT NULL,
                    emoji TEXT NOT NULL,
                    count INTEGER NOT NULL,
                    mine INTEGER NOT NULL,
                    PRIMARY KEY(context, message_id, emoji)
                )
                """.trimIndent(),
            )
            // The name and columns must match the entity's declared index, or Room's
            // post-migration check fails.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_message_reaction_context_message_id " +
                    "ON message_reaction(context, message_id)",
            )
        }
    }

/**
 * v11 -> v12: composite indexes on the chat tables that end in `created_at_ms`,
 * per conversation peers (direct), group, and class+subject (class).
 */
val MIGRATION_11_12 =
    object : Migration(11, 12) {
        // Each index ends in created_at_ms, so a query that fixes the leading columns can read
        // matching rows already ordered by time. Two direct_message indices cover both directions
        // of a conversation: A as sender with B as receiver, and the reverse.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_direct_message_sender_user_id_receiver_user_id_created_at_ms " +
                    "ON direct_message(sender_user_id, receiver_user_id, created_at_ms)",
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_direct_message_receiver_user_id_sender_user_id_created_at_ms " +
                    "ON direct_message(receiver_user_id, sender_user_id, created_at_ms)",
            )
            // This index serves a single group's messages ordered by created_at_ms.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_group_chat_message_chat_group_id_created_at_ms " +
                    "ON group_chat_message(chat_group_id, created_at_ms)",
            )
            // This index serves the messages of one class group and subject ordered by time. Rows
            // with a NULL subject_id match only through IS NULL.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_class_chat_message_class_group_id_subject_id_created_at_ms " +
                    "ON class_chat_message(class_group_id, subject_id, created_at_ms)",
            )
        }
    }

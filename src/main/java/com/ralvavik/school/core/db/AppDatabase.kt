/*
 * Declares the app's single Room database, with nine entity tables and one abstract DAO accessor
 * per table owner, at schema version 12. Room generates the concrete subclass and the DAO
 * implementations from these declarations. When Room opens a file stored at an older version, it
 * upgrades it through the Migration objects in AppDatabaseKt.kt. If no chain of migrations reaches
 * 12, Room refuses to open the file unless destructive fallback is enabled on the builder.
 */
package com.ralvavik.school.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ralvavik.school.core.cache.ListCacheDao
import com.ralvavik.school.core.cache.ListCacheEntity
import com.ralvavik.school.core.reactions.MessageReactionDao
import com.ralvavik.school.core.reactions.MessageReactionEntity
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentEntity
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentEntity
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionEntity
import com.ralvavik.school.features.support.data.local.SupportMessageDao
import com.ralvavik.school.features.support.data.local.SupportMessageEntity

/**
 * Single Room database of the app. Each feature contributes its DAO(s).
 *
 * Migrations: the `MIGRATION_N_M` constants in [AppDatabaseKt] list every schema
 * transition, up to v12.
 */
@Database(
    entities = [
        PendingSessionEntity::class, ClassChatMessageEntity::class, DirectMessageEntity::class,
        ChatGroupMessageEntity::class, CachedAssignmentEntity::class, CachedStudentEntity::class,
        SupportMessageEntity::class, ListCacheEntity::class, MessageReactionEntity::class,
    ],
    version = 12,
    exportSchema = false
)
/**
 * Any change to an entity's columns or indices needs a higher version and a new migration. After
 * migrating, Room compares the schema with the entities and fails the open on any mismatch.
 * Because exportSchema is false, Room writes no schema JSON for any version.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these accessors, and every returned DAO works on this one
     * database file.
     */
    abstract fun pendingSessionDao(): PendingSessionDao

    abstract fun classChatMessageDao(): ClassChatMessageDao

    abstract fun directMessageDao(): DirectMessageDao

    abstract fun chatGroupMessageDao(): ChatGroupMessageDao

    abstract fun cachedAssignmentDao(): CachedAssignmentDao

    abstract fun cachedStudentDao(): CachedStudentDao

    abstract fun supportMessageDao(): SupportMessageDao

    abstract fun listCacheDao(): ListCacheDao

    abstract fun messageReactionDao(): MessageReactionDao

    companion object {
        /**
         * Being a const, this value is inlined into callers at compile time.
         */
        const val DB_NAME = "ralvavik_school.db"
    }
}

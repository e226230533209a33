/*
 * Hilt module that builds one Room database for the whole app and hands out its DAOs. The DAO
 * providers in it take the singleton AppDatabase as a parameter, so Hilt must create the database
 * first, and every DAO obtained here reads and writes through that same instance and file.
 */
package com.ralvavik.school.core.db.di

import android.content.Context

import androidx.room.Room

import com.ralvavik.school.core.cache.ListCacheDao
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.db.MIGRATION_10_11
import com.ralvavik.school.core.db.MIGRATION_11_12
import com.ralvavik.school.core.db.MIGRATION_1_2
import com.ralvavik.school.core.db.MIGRATION_2_3
import com.ralvavik.school.core.db.MIGRATION_3_4
import com.ralvavik.school.core.db.MIGRATION_4_5
import com.ralvavik.school.core.db.MIGRATION_5_6
import com.ralvavik.school.core.db.MIGRATION_6_7
import com.ralvavik.school.core.db.MIGRATION_7_8
import com.ralvavik.school.core.db.MIGRATION_8_9
import com.ralvavik.school.core.db.MIGRATION_9_10
import com.ralvavik.school.core.reactions.MessageReactionDao
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao
import com.ralvavik.school.features.support.data.local.SupportMessageDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Installed in SingletonComponent, so each provider here lives as long as the application and each
 * is also marked Singleton, giving one shared instance per type.
 */
@Module
@InstallIn(SingletonComponent::class)
object RoomModule {

    /**
     * The migrations step from schema 1 to 12 one version at a time, so upgrading from version 3,
     * for example, runs 3→4 through 11→12 in order. A new schema version needs its migration
     * appended here. fallbackToDestructiveMigration makes Room drop and recreate the tables
     * whenever no path of listed migrations reaches the current version, which erases cached and
     * pending local rows instead of failing.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "ralvavik_school.db")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3,
                MIGRATION_3_4, MIGRATION_4_5,
                MIGRATION_5_6, MIGRATION_6_7,
                MIGRATION_7_8, MIGRATION_8_9,
                MIGRATION_9_10, MIGRATION_10_11,
                MIGRATION_11_12)
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Each DAO provider just delegates to the shared database; adding a DAO to AppDatabase needs a
     * matching provider like these before it can be injected.
     */
    @Provides
    @Singleton
    fun providePendingSessionDao(db: AppDatabase): PendingSessionDao = db.pendingSessionDao()

    @Provides
    @Singleton
    fun provideCachedAssignmentDao(db: AppDatabase): CachedAssignmentDao = db.cachedAssignmentDao()

    @Provides
    @Singleton
    fun provideCachedStudentDao(db: AppDatabase): CachedStudentDao = db.cachedStudentDao()

    @Provides
    @Singleton
    fun provideClassChatMessageDao(db: AppDatabase): ClassChatMessageDao = db.classChatMessageDao()

    @Provides
    @Singleton
    fun provideDirectMessageDao(db: AppDatabase): DirectMessageDao = db.directMessageDao()

    @Provides
    @Singleton
    fun provideChatGroupMessageDao(db: AppDatabase): ChatGroupMessageDao = db.chatGroupMessageDao()

    @Provides
    @Singleton
    fun provideSupportMessageDao(db: AppDatabase): SupportMessageDao = db.supportMessageDao()

    @Provides
    @Singleton
    fun provideListCacheDao(db: AppDatabase): ListCacheDao = db.listCacheDao()

    @Provides
    @Singleton
    fun provideMessageReactionDao(db: AppDatabase): MessageReactionDao = db.messageReactionDao()
}

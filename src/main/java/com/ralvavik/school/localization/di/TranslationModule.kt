/*
 * Hilt singleton bindings for translations. The API is built from the shared Retrofit, the
 * database is one Room instance named TranslationDatabase.NAME, the DAO is read from that
 * database, and a separately named Json parses leniently and skips unknown fields.
 */
package com.ralvavik.school.localization.di

import android.content.Context
import androidx.room.Room
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDao
import com.ralvavik.school.localization.data.TranslationDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.Retrofit

/**
 * UI translations: their API, their own Room database and the lenient Json for bundled files.
 */
@Module
@InstallIn(SingletonComponent::class)
object TranslationModule {

    @Provides
    @Singleton
    fun provideTranslationApi(retrofit: Retrofit): TranslationApi = retrofit.create(TranslationApi::class.java)

    @Provides
    @Singleton
    fun provideTranslationDatabase(@ApplicationContext context: Context): TranslationDatabase =
        Room.databaseBuilder(context, TranslationDatabase::class.java, TranslationDatabase.NAME)
            .fallbackToDestructiveMigration()
            .build()

    /**
     * This binding is unscoped, but translationDao returns the instance the database caches.
     */
    @Provides
    fun provideTranslationDao(db: TranslationDatabase): TranslationDao = db.translationDao()

    @Provides
    @Singleton
    @Named("translationJson")
    fun provideTranslationJson(): Json = Json { ignoreUnknownKeys = true; isLenient = true }
}

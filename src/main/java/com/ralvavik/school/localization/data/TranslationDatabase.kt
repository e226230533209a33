/*
 * Room database holding the languages and translations tables at schema version 1, with schema
 * export off; it hands out TranslationDao, and NAME holds a database file name.
 */
package com.ralvavik.school.localization.data

import androidx.room.Database
import androidx.room.RoomDatabase

// ─── Database ─────────────────────────────────────────────────────────────────

@Database(
    entities = [LanguageEntity::class, TranslationEntity::class],
    version = 1,
    exportSchema = false
)
abstract class TranslationDatabase : RoomDatabase() {
    abstract fun translationDao(): TranslationDao

    companion object {
        const val NAME = "ralvavik_translations.db"
    }
}

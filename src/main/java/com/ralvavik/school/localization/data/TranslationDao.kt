/*
 * Room access to the languages and translations tables. Languages can be watched as a Flow or read
 * once, both ordered by ascending sortOrder. Translations are read per language and can be swapped
 * wholesale by replaceLanguageTranslations, which deletes a language's rows and then inserts the
 * new set inside one transaction.
 */
package com.ralvavik.school.localization.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

// ─── DAO ──────────────────────────────────────────────────────────────────────

@Dao
interface TranslationDao {

    // ── Languages ──────────────────────────────────────────────────────────────

    @Query("SELECT * FROM languages ORDER BY sortOrder ASC")
    fun observeLanguages(): Flow<List<LanguageEntity>>

    @Query("SELECT * FROM languages ORDER BY sortOrder ASC")
    suspend fun listLanguages(): List<LanguageEntity>

    /**
     * A row whose code already exists is overwritten with the incoming one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertLanguages(items: List<LanguageEntity>)

    // ── Translations ───────────────────────────────────────────────────────────

    @Query("SELECT * FROM translations WHERE lang = :lang")
    suspend fun getForLanguage(lang: String): List<TranslationEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTranslations(items: List<TranslationEntity>)

    @Query("DELETE FROM translations WHERE lang = :lang")
    suspend fun deleteLanguage(lang: String)

    @Transaction
    suspend fun replaceLanguageTranslations(lang: String, items: List<TranslationEntity>) {
        // Deleting first drops keys absent from items; both steps commit together, so a failed
        // insert also rolls back the delete.
        deleteLanguage(lang)
        upsertTranslations(items)
    }
}

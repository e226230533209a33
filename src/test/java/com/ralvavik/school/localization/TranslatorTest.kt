/*
 * Checks the translation path with no network. A fake TranslationApi throws IOException from every
 * call, and an in-memory Room database is seeded for "ckb", so the repository and Translator must
 * serve from Room. TrGlobal is process-wide: the test reads it before any translator is set,
 * assigns one, and resets it to null at the end so other tests do not see it. Loading and waiting
 * on state come before any lookup, so the lookups see the loaded map.
 */
package com.ralvavik.school.localization

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.localization.data.LanguageDto
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationEntity
import com.ralvavik.school.localization.data.TranslationEnvelope
import com.ralvavik.school.localization.data.TranslationItemDto
import com.ralvavik.school.localization.data.TranslationRepository
import com.ralvavik.school.localization.data.UpsertTranslationRequestDto
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslatorTest {

    /** The server can't be reached. */
    private val offline = object : TranslationApi {
        // Every method throws, so any path that reaches the server fails the way a dropped
        // connection would.
        override suspend fun getLanguages(): TranslationEnvelope<List<LanguageDto>> = throw IOException("offline")
        override suspend fun getTranslations(lang: String): TranslationEnvelope<List<TranslationItemDto>> = throw IOException("offline")
        override suspend fun getVersion(lang: String): TranslationEnvelope<String> = throw IOException("offline")
        override suspend fun upsert(req: UpsertTranslationRequestDto): TranslationEnvelope<Boolean> = throw IOException("offline")
    }

    @Test
    fun offlineTheStoredTranslationsServeAndMissingKeysFallBack() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        val db = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).build()
        val repo = TranslationRepository(offline, db.translationDao(), app, Json)
        // Two keys are stored for "ckb": a plain title and a pattern containing %d.
        db.translationDao().replaceLanguageTranslations(
            "ckb", listOf(TranslationEntity("ckb", "home.title", "سەرەکی"), TranslationEntity("ckb", "chat.count", "%d نامە")),
        )
        // A failed refresh serves what Room holds; a language with nothing stored and no bundle is empty.
        assertEquals("سەرەکی", repo.refreshTranslations("ckb")["home.title"])
        // "ar" has no rows in Room, and this empty map shows it has no bundle either.
        assertEquals(emptyMap<String, String>(), repo.loadTranslations("ar"))

        val translator = Translator(repo)
        // No translator is assigned yet, so TrGlobal.text returns the given fallback.
        assertEquals("fallback", TrGlobal.text("home.title", "fallback"))
        translator.load("ckb")
        // withTimeout makes the test fail after 5 seconds instead of hanging if the load never
        // fills the map.
        withTimeout(5_000) { translator.state.first { !it.loading && it.translations.isNotEmpty() } }
        TrGlobal.translator = translator
        assertEquals("سەرەکی", TrGlobal.text("home.title", "Home"))
        // The stored pattern's %d is filled with 3.
        assertEquals("3 نامە", translator.translate("chat.count", 3))
        // A missing key: the key itself from translate, the fallback from trText.
        assertEquals("profile.title", translator.translate("profile.title"))
        assertEquals("Profile", translator.trText("profile.title", "Profile"))
        // The snapshot is a set and holds the key once, even though two lookups above missed it.
        assertEquals(setOf("profile.title"), translator.missingKeysSnapshot())
        // The global is cleared and the database closed, so no later test inherits this
        // translator.
        TrGlobal.translator = null
        db.close()
    }
}

/*
 * Composes RalvavikTheme with dark mode and Arabic, and records three values from inside its
 * content: whether the extended theme reports dark, the layout direction, and whether the
 * background matches the colours picked for dark. The Translator it needs is built on a
 * TranslationRepository. That repository uses an in-memory Room database and an API that throws on
 * every call, so the theme is tested without any network.
 */
package com.ralvavik.school.ui.theme

import android.app.Application
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.LayoutDirection
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.localization.AppLanguage
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.LanguageDto
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationEnvelope
import com.ralvavik.school.localization.data.TranslationItemDto
import com.ralvavik.school.localization.data.TranslationRepository
import com.ralvavik.school.localization.data.UpsertTranslationRequestDto
import java.io.IOException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The picked mode decides light or dark colours; the language decides the layout direction. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RalvavikThemeTest {
    @get:Rule val compose = createComposeRule()

    /**
     * Each method throws IOException, so the repository gets nothing from the network and falls
     * back on whatever the empty in-memory database holds.
     */
    private val offline = object : TranslationApi {
        override suspend fun getLanguages(): TranslationEnvelope<List<LanguageDto>> = throw IOException("offline")
        override suspend fun getTranslations(lang: String): TranslationEnvelope<List<TranslationItemDto>> = throw IOException("offline")
        override suspend fun getVersion(lang: String): TranslationEnvelope<String> = throw IOException("offline")
        override suspend fun upsert(req: UpsertTranslationRequestDto): TranslationEnvelope<Boolean> = throw IOException("offline")
    }

    @Test fun darkModeAndArabicGiveDarkColoursRightToLeft() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val db = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).build()
        val translator = Translator(TranslationRepository(offline, db.translationDao(), app, Json))
        // The content lambda may run more than once, appending the three values again; only the
        // first three, from the first composition, are checked.
        val seen = mutableListOf<Any>()
        compose.setContent {
            RalvavikTheme(AppTheme.MIDNIGHT_NAVY, ThemeMode.DARK, AppLanguage.AR, translator) {
                seen += MaterialTheme.extended.isDark
                seen += LocalLayoutDirection.current
                // Compares against the colours that AppTheme.MIDNIGHT_NAVY gives for true, the
                // same flag the test expects isDark to report.
                seen += (MaterialTheme.colorScheme.background == AppTheme.MIDNIGHT_NAVY.colors(true).background)
            }
        }
        // Lets the composition run before seen is read on the test thread.
        compose.waitForIdle()
        assertEquals(listOf(true, LayoutDirection.Rtl, true), seen.take(3))
        db.close()
    }
}

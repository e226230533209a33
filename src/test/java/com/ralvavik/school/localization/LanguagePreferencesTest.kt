/*
 * Checks that LanguagePreferences stores the chosen AppLanguage and emits it through its language
 * flow, that AppLanguage.fromCode maps codes with English as the default, and that
 * LocaleManager.apply returns a context laid out right to left for CKB.
 */
package com.ralvavik.school.localization

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguagePreferencesTest {

    @Test
    fun chosenLanguageIsStoredAndUnknownCodesFallBackToEnglish() = runBlocking {
        val prefs = LanguagePreferences(ApplicationProvider.getApplicationContext())
        // A fresh Robolectric application has no stored choice, so the flow's first value is
        // English.
        assertEquals(AppLanguage.EN, prefs.language.first())
        prefs.setLanguage(AppLanguage.CKB)
        assertEquals(AppLanguage.CKB, prefs.language.first())
        assertEquals(AppLanguage.CKB, AppLanguage.fromCode("ckb"))
        // "xx" matches no language, so fromCode returns EN.
        assertEquals(AppLanguage.EN, AppLanguage.fromCode("xx"))
    }

    /** Kurdish, whose locale code is the generic "ku", still lays the app out right to left. */
    @Test
    fun kurdishLaysOutRightToLeft() {
        // apply returns a context whose configuration carries the locale for the language given.
        val context = LocaleManager.apply(ApplicationProvider.getApplicationContext(), AppLanguage.CKB)
        assertEquals(View.LAYOUT_DIRECTION_RTL, context.resources.configuration.layoutDirection)
    }
}

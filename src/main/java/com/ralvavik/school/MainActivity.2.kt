package com.ralvavik.school

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.LocaleListCompat
import com.ralvavik.school.localization.AppLanguage

/**
 * Persists the chosen language, applies it as the per-app locale and
 * recreates the Activity when it differs from the language that was stored
 * when this composition started, so the UI is rendered again in the new locale.
 */
@Composable
internal fun SyncLanguageSideEffect(language: AppLanguage) {
    val context = LocalContext.current
    // Read once per composition, defaulting to the English code when nothing is stored.
    val appliedAtCreate = remember {
        context
            .getSharedPreferences("lang_prefs_plain", Context.MODE_PRIVATE)
            .getString("code", AppLanguage.EN.code)
    }
    LaunchedEffect(language) {
        context
            .getSharedPreferences("lang_prefs_plain", Context.MODE_PRIVATE)
            .edit()
            .putString("code", language.code)
            .apply()
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(language.code),
        )
        // After recreating, the new composition reads the code just saved, so this check is false
        // and recreation does not repeat; a non-Activity context is never recreated.
        if (language.code != appliedAtCreate) {
            (context as? Activity)?.recreate()
        }
    }
}

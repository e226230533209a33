/*
 * Saves the chosen language's code in a preferences DataStore and reads it back as a flow that
 * emits again after each setLanguage.
 */
package com.ralvavik.school.localization

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LanguagePreferences(private val context: Context) {
    private val key = stringPreferencesKey("app_language")

    /**
     * An unset key yields EN through fromCode.
     */
    val language: Flow<AppLanguage> = context.langStore.data.map { prefs ->
        AppLanguage.fromCode(prefs[key])
    }

    suspend fun setLanguage(lang: AppLanguage) {
        context.langStore.edit { it[key] = lang.code }
    }
}

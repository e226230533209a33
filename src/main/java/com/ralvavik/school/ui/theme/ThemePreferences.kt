/*
 * Stores the chosen theme and theme mode as enum names in a preferences DataStore and reads them
 * back as flows with fallbacks.
 */
package com.ralvavik.school.ui.theme

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ThemePreferences(private val context: Context) {
    private val keyTheme = stringPreferencesKey("app_theme")
    private val keyMode = stringPreferencesKey("theme_mode")

    /**
     * A missing key, or a stored name matching no constant (valueOf throws), both yield
     * MIDNIGHT_NAVY; mode does the same with SYSTEM.
     */
    val theme: Flow<AppTheme> = context.themeStore.data.map { p ->
        runCatching { AppTheme.valueOf(p[keyTheme] ?: AppTheme.MIDNIGHT_NAVY.name) }
            .getOrDefault(AppTheme.MIDNIGHT_NAVY)
    }

    val mode: Flow<ThemeMode> = context.themeStore.data.map { p ->
        runCatching { ThemeMode.valueOf(p[keyMode] ?: ThemeMode.SYSTEM.name) }
            .getOrDefault(ThemeMode.SYSTEM)
    }

    /**
     * Each setter edits only its own key.
     */
    suspend fun setTheme(t: AppTheme) { context.themeStore.edit { it[keyTheme] = t.name } }
    suspend fun setMode(m: ThemeMode) { context.themeStore.edit { it[keyMode] = m.name } }
}

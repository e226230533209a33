/*
 * Gives every Context one shared theme_prefs DataStore, which ThemePreferences reads and writes.
 */
@file:JvmName("ThemePreferencesKt")

package com.ralvavik.school.ui.theme

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.themeStore by preferencesDataStore(name = "theme_prefs")

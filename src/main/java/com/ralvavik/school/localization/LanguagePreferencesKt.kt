/*
 * Gives every Context the same process-wide preferences DataStore named "lang_prefs".
 */
package com.ralvavik.school.localization

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.langStore by preferencesDataStore(name = "lang_prefs")

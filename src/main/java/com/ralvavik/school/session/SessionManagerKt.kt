package com.ralvavik.school.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * One DataStore per process for the signed-in user.
 */
internal val Context.sessionStore: DataStore<Preferences>
        by preferencesDataStore(name = "session_prefs")

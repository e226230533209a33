/*
 * Gives every Context the same Preferences DataStore, named saved_users_prefs, which holds the
 * saved user list.
 */
package com.ralvavik.school.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.savedUsersStore: DataStore<Preferences>
        by preferencesDataStore(name = "saved_users_prefs")

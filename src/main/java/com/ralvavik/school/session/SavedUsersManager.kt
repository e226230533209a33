/*
 * Stores a list of users as one encrypted JSON string in a Preferences DataStore, exposes it as a
 * Flow and changes it through DataStore edits. saveOrUpdate and remove decode, change, re-encrypt
 * and write the whole list inside a single edit, so each change is one atomic read-modify-write.
 */
package com.ralvavik.school.session

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.ralvavik.school.features.auth.domain.model.User
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class SavedUsersManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val json: Json,
    private val crypto: SecureCrypto
) {
    private val keyUsers = stringPreferencesKey("users_json_list")

    /**
     * Decrypts with decryptOrLegacy, then parses; any failure emits an empty list instead of an
     * error.
     */
    val users: Flow<List<User>> = context.savedUsersStore.data
        .map { prefs ->
            prefs[keyUsers]?.let { stored ->
                runCatching {
                    json.decodeFromString<List<User>>(crypto.decryptOrLegacy(stored))
                }.getOrDefault(emptyList())
            } ?: emptyList()
        }

    suspend fun currentList(): List<User> = users.first()

    private suspend fun decodeUsers(stored: String?): List<User> = stored?.let {
        runCatching {
            json.decodeFromString<List<User>>(crypto.decryptOrLegacy(it))
        }.getOrDefault(emptyList())
    } ?: emptyList()

    suspend fun saveOrUpdate(user: User) {
        // An unreadable stored value decodes as empty, so this write then replaces it with a list
        // holding only this user.
        context.savedUsersStore.edit { prefs ->
            val currentList = decodeUsers(prefs[keyUsers]).toMutableList()
            // Matched by id: an existing entry is replaced in place, and a new one is appended.
            val index = currentList.indexOfFirst { it.id == user.id }
            if (index >= 0) {
                currentList[index] = user
            } else {
                currentList.add(user)
            }

            val encodedList = json.encodeToString(currentList)
            val encryptedList = crypto.encrypt(encodedList)
            prefs[keyUsers] = encryptedList
        }
    }

    suspend fun remove(userId: Int) {
        context.savedUsersStore.edit { prefs ->
            val updatedList = decodeUsers(prefs[keyUsers]).filterNot { it.id == userId }
            val encodedList = json.encodeToString(updatedList)
            val encryptedList = crypto.encrypt(encodedList)
            prefs[keyUsers] = encryptedList
        }
    }

    suspend fun clearAll() {
        // Clears every key in this store, not only the user list.
        context.savedUsersStore.edit { it.clear() }
    }
}

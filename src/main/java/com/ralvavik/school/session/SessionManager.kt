/*
 * Keeps the signed-in user in an encrypted preferences store and mirrors it in volatile caches so
 * most reads skip the store. The user flow decrypts and decodes the stored JSON and fills the user
 * cache on each emission; currentUser falls back to that flow only until a user is loaded, and
 * accessToken takes its token from currentUser. saveUser, updateTokens and clear update the caches
 * as well as the store.
 */
package com.ralvavik.school.session

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ralvavik.school.features.auth.domain.model.User
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json

@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val json: Json,
    private val savedUsers: SavedUsersManager,
    private val crypto: SecureCrypto
) {

    private val keyUserJson = stringPreferencesKey("user_json")
    private val keyLoggedIn = booleanPreferencesKey("is_logged_in")

    init { ActiveAccount.session = this }

    /**
     * TOKEN_UNKNOWN differs from null: null means the token was resolved as absent, so the store
     * is not read again.
     */
    @Volatile
    private var cachedToken: String? = TOKEN_UNKNOWN

    suspend fun accessToken(): String? {
        val token = cachedToken
        // The identity check means only the sentinel instance counts as unresolved, even if a real
        // token equals its text.
        if (token !== TOKEN_UNKNOWN) return token
        val resolved = currentUser()?.token
        cachedToken = resolved
        return resolved
    }

    /**
     * Never reads the store, so this gives null until accessToken, saveUser or clear has set the
     * cache.
     */
    fun peekAccessToken(): String? {
        val token = cachedToken
        return if (token !== TOKEN_UNKNOWN) token else null
    }

    @Volatile
    var cachedUser: User? = null
        private set

    @Volatile
    private var userLoaded: Boolean = false

    val user: Flow<User?> = context.sessionStore.data.map { prefs ->
        prefs[keyUserJson]?.let { stored ->
            // Une donnée illisible ou indéchiffrable donne un utilisateur nul.
            runCatching {
                json.decodeFromString(User.serializer(), crypto.decryptOrLegacy(stored))
            }.getOrNull()
        }
    }.onEach {
        cachedUser = it
        userLoaded = true
    }

    fun currentUserOrNull(): User? = cachedUser

    val isLoggedIn: Flow<Boolean> = context.sessionStore.data.map { prefs ->
        prefs[keyLoggedIn] ?: false
    }

    suspend fun isLoggedInNow(): Boolean {
    val prefs = context.sessionStore.data.first()
    // A logged-in flag without a non-blank stored user counts as logged out.
    return (prefs[keyLoggedIn] ?: false) && !prefs[keyUserJson].isNullOrBlank()
}

   suspend fun saveUser(user: User) {
    cachedToken = user.token
    cachedUser = user
    userLoaded = true

    val encrypted = crypto.encrypt(json.encodeToString(User.serializer(), user))
    context.sessionStore.edit { prefs ->
        prefs[keyUserJson] = encrypted
        prefs[keyLoggedIn] = true
    }
}

    suspend fun updateTokens(accessToken: String, refreshToken: String) {
        val currentUser = currentUser()
        // With no current user, the new tokens are dropped and nothing is written.
        if (currentUser == null) {
            return
        }

        val updatedUser = currentUser.copy(token = accessToken, refreshToken = refreshToken)
        saveUser(updatedUser)
        savedUsers.saveOrUpdate(updatedUser)
    }

    suspend fun clear() {
        cachedToken = null
        cachedUser = null
        // Set to true so currentUser returns null without reading the store being cleared.
        userLoaded = true
        context.sessionStore.edit { prefs -> prefs.clear() }
    }
    suspend fun currentUser(): User? {
        // After the first load, later store changes reach the cache only through the user flow or
        // this class's writers.
        if (userLoaded) return cachedUser
        val u = user.first()
        cachedUser = u
        userLoaded = true
        return u
    }
    
    // Distinct instance, compared by identity to mark a token not yet resolved.
    private companion object { val TOKEN_UNKNOWN = String(charArrayOf('?')) }
}

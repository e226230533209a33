package com.ralvavik.school.features.auth.domain.repository

import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.network.ApiResult

/**
 * Sign-in, sign-out and account switching over the saved profiles.
 */
interface AuthRepository {
    suspend fun login(username: String, password: String): ApiResult<User>
    suspend fun logout()
    suspend fun switchTo(user: User): SwitchOutcome
    suspend fun removeSavedUser(userId: Int)

    companion object {
        class Refreshed(val accessToken: String)

        /** Installed by TokenAuthenticator; returns the new access token or null. */
        @Volatile
        var refresher: (() -> String?)? = null

        /**
         * Blocking: refreshes the session once for every caller waiting together. Null when no
         * refresher is installed or the refresh fails.
         */
        @JvmStatic
        fun refreshOnceOrNull(): Refreshed? = refresher?.invoke()?.let(::Refreshed)
    }
}

sealed class SwitchOutcome {
    data object Success : SwitchOutcome()
    /** The saved refresh token was refused; [username] is prefilled on the login screen. */
    data class SessionExpired(val username: String) : SwitchOutcome()
}

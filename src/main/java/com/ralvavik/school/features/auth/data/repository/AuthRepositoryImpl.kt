package com.ralvavik.school.features.auth.data.repository

import android.content.Context
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.features.auth.data.mapper.toDomain
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.features.auth.data.remote.dto.LoginResponseDto
import com.ralvavik.school.features.auth.data.remote.dto.LogoutRequestDto
import com.ralvavik.school.features.auth.data.remote.dto.RefreshRequestDto
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.features.auth.domain.repository.SwitchOutcome
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.localization.LanguageSync
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Coordinates the server auth calls with local session, saved profiles, permissions, language and
 * cached lists.
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val api: AuthApi,
    private val session: SessionManager,
    private val savedUsers: SavedUsersManager,
    private val permRepo: PermissionRepository,
    private val languageSync: LanguageSync,
    private val json: Json,
    private val listCache: ListCache,
    @ApplicationContext private val appContext: Context,
    private val chatNotifications: ChatNotifications,
) : AuthRepository {

    override suspend fun login(username: String, password: String): ApiResult<User> {
        return try {
            val response = api.login(
                LoginRequestDto(
                    username = username.trim(),
                    password = password,
                    device = "Android App",
                    client = "android",
                    deviceModel = com.ralvavik.school.session.DeviceInfo.model(),
                    deviceId = com.ralvavik.school.session.DeviceInfo.id(appContext),
                    appVersion = com.ralvavik.school.session.DeviceInfo.appVersion(),
                )
            )
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                val user = body.data.toDomain()
                // A non-positive id is treated as a bad payload. The check runs before anything is
                // saved, so a rejected login leaves the session and saved list untouched.
                if (user.id <= 0) return ApiResult.Error(null, "Invalid user data returned")
                session.saveUser(user)
                savedUsers.saveOrUpdate(user)
                // Permissions load only for a positive user type id. Otherwise the previous
                // profile's permissions stay in permRepo.
                if (user.userTypeId > 0) {
                    permRepo.loadFor(user.userTypeId, user.schoolId, user.id)
                }
                languageSync.syncCurrent()
                ApiResult.Success(user)
            } else {
                // Message precedence is the body's message, then the message parsed from the error
                // body, then a fixed default.
                val msg = body?.message
                    ?: parseErrorBody(response.errorBody()?.string())
                    ?: "Invalid username or password"
                ApiResult.Error(response.code(), msg)
            }
        } catch (e: Exception) {
            // Any thrown exception, network or parsing, becomes an Error with no HTTP code.
            ApiResult.Error(null, e.toUserMessage())
        }
    }

    override suspend fun logout() {
        // Revoke this device's session server-side (best-effort), using the
        // current account's refresh token. Only do this when we actually have
        // a token to send, so we never POST an empty refresh_token.
        session.currentUser()?.refreshToken
            ?.takeIf { it.isNotBlank() }
            ?.let { refreshToken ->
                runCatching { api.logout(LogoutRequestDto(refreshToken = refreshToken)) }
            }
        // Clear local state only. removeSavedUser() is not called here, so
        // the account stays in the saved-profile list.
        session.clear()
        permRepo.clear()
        // Drop cached list data so it never carries into the next profile.
        listCache.clearAll()
        chatNotifications.onLogout()
    }

    /**
     * Returns SessionExpired only when the refresh answers 401. Every other path, including
     * network errors and a blank refresh token, ends in Success with some identity installed.
     */
    override suspend fun switchTo(user: User): SwitchOutcome {
        // Step 1 — try to refresh this account's session with its own saved
        // refresh token. (Only the refresh token is used here; the access
        // token is never used for the switch.)
        var target = user
        // A blank refresh token skips the server call entirely, so the switch proceeds with the
        // stored tokens.
        user.refreshToken.takeIf { it.isNotBlank() }?.let { refresh ->
            try {
                val response = api.refresh(
                    RefreshRequestDto(
                        refreshToken = refresh,
                        deviceId = com.ralvavik.school.session.DeviceInfo.id(appContext),
                        deviceName = "switch",
                        device = "Android App",
                        deviceModel = com.ralvavik.school.session.DeviceInfo.model(),
                        client = "android",
                        appVersion = com.ralvavik.school.session.DeviceInfo.appVersion(),
                    )
                )
                val body = response.body()
                if (response.isSuccessful && body?.success == true && body.data != null) {
                    // A successful refresh replaces the stored profile with the server's copy,
                    // fresh tokens included. Any other non-401 response keeps the stored user as
                    // is.
                    target = body.data.toDomain()
                } else if (response.code() == 401) {
                    // The refresh token itself is expired — re-auth needed.
                    return SwitchOutcome.SessionExpired(user.userCode.ifBlank { user.username })
                }
                // Other failures: keep going with the stored user.
            } catch (_: Exception) {
                // Best effort — fall through with the cached token set.
            }
        }

        // Step 2 — install the target's identity.
        // Drop cached list data so it never carries into the next profile.
        listCache.clearAll()
        session.saveUser(target)
        savedUsers.saveOrUpdate(target)
        if (target.userTypeId > 0) permRepo.loadFor(target.userTypeId, target.schoolId, target.id)
        languageSync.syncCurrent()
        return SwitchOutcome.Success
    }

    override suspend fun removeSavedUser(userId: Int) {
        // Revoke this specific profile's server session, using its own saved
        // refresh token, before forgetting it locally. Best-effort + guarded
        // by a non-blank token; a failed read or revoke never blocks the
        // local removal — the profile must always leave the list.
        val refreshToken = runCatching {
            // The read is wrapped so a failing saved-user store cannot prevent the removal below.
            savedUsers.currentList().firstOrNull { it.id == userId }?.refreshToken
        }.getOrNull()?.takeIf { it.isNotBlank() }
        if (refreshToken != null) {
            runCatching { api.logout(LogoutRequestDto(refreshToken = refreshToken)) }
        }
        // Runs whether or not the revoke succeeded or was attempted.
        savedUsers.remove(userId)
    }

    private fun parseErrorBody(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        // A malformed or non-JSON error body yields null, so the caller falls through to the
        // default message.
        return runCatching {
            json.decodeFromString(
                ApiResponseDto.serializer(LoginResponseDto.serializer()),
                raw,
            ).message
        }.getOrNull()
    }
}

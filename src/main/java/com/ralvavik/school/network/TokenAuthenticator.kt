package com.ralvavik.school.network

import android.content.Context
import android.util.Base64
import android.util.Log
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.RefreshRequestDto
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.session.DeviceIdRules
import com.ralvavik.school.session.DeviceInfo
import com.ralvavik.school.session.TokenStore
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Refreshes the access token transparently when the API returns 401, and retries the original request.
 *
 *  - A request 401s → exchange the refresh token for a new access token → retry the request once.
 *  - Only when the session is genuinely unrecoverable (no refresh token, or a definitive rejection of the
 *    refresh token) do we clear the session, so the user signs in again.
 */
@Singleton
class TokenAuthenticator @Inject constructor(
    @AuthRefreshClient private val authApi: AuthApi,
    private val session: SessionManager,
    @ApplicationContext private val appContext: Context,
) : Authenticator {

    /** Serialize refresh attempts so concurrent 401s refresh only once. */
    private val lock = Any()

    init { AuthRepository.refresher = ::refreshForDevice }

    /**
     * OkHttp retries with whatever Request is returned here; returning null makes the 401 response
     * the final result for the caller.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.code != 401) return null
        val failedAuth = response.request.header("Authorization") ?: return null
        if (!failedAuth.startsWith("Bearer ")) return null

        val path = response.request.url.encodedPath
        // The login call itself returning 401 means bad credentials — not a session problem. Don't touch it.
        if (path.contains("api/Auth/login", ignoreCase = true)) return null
        // Never try to refresh the refresh call (avoid loops). If THAT 401s, the refresh token itself is bad.
        if (path.contains("api/Auth/refresh", ignoreCase = true)) {
            Log.w("TokenAuthenticator", "401 on $path itself — clearing session.")
            runBlocking { session.clear() }
            return null
        }
        // Don't loop forever on a single request.
        if (responseCount(response) >= 2) {
            Log.w("TokenAuthenticator", "Already retried $path after refresh — giving up on this request.")
            return null
        }

        // Kept so that, inside the lock, the stored token can be compared with the one this
        // request actually sent.
        val usedToken = failedAuth.removePrefix("Bearer ").trim()

        // One refresh at a time; concurrent 401s reuse the refreshed token.
        return synchronized(lock) {
            val user = runBlocking { session.currentUser() }
            // No user or no refresh token → the session can't be recovered; clear it.
            if (user == null || user.refreshToken.isBlank()) {
                Log.w("TokenAuthenticator", "No user / no refresh token — clearing session.")
                runBlocking { session.clear() }
                return null
            }

            // Another in-flight request may have already refreshed — just retry with the newest token.
            if (user.token.isNotBlank() && user.token != usedToken) {
                Log.d("TokenAuthenticator", "Token already refreshed by another thread — retrying.")
                return retryWith(response.request, user.token)
            }

            val refreshed = runCatching {
                runBlocking {
                    authApi.refresh(
                        RefreshRequestDto(
                            refreshToken = user.refreshToken,
                            deviceId = DeviceInfo.id(appContext),
                            deviceModel = DeviceInfo.model(),
                            deviceType = "android",
                            appVersion = DeviceInfo.appVersion(),
                        ),
                    )
                }
            }

            // Only a 401 or 403 from the refresh call ends the session; any other outcome leaves
            // it in place.
            refreshed.fold(
                onSuccess = { resp ->
                    val newSession = resp.body()?.data
                    if (resp.isSuccessful && resp.body()?.success == true && newSession != null && newSession.token.isNotBlank()) {
                        Log.d("TokenAuthenticator", "Silent refresh OK — retrying $path.")
                        // Saved before the retry so that threads queued on the lock see the new
                        // token at the check above and do not refresh a second time.
                        runBlocking { session.updateTokens(newSession.token, newSession.refreshToken) }
                        retryWith(response.request, newSession.token)
                    } else if (resp.code() == 401 || resp.code() == 403) {
                        // The server says the refresh token really is invalid — end the session, ask to sign in again.
                        Log.w("TokenAuthenticator", "Refresh rejected (${resp.code()}) — clearing session.")
                        runBlocking { session.clear() }
                        null
                    } else {
                        // Transient (server/network) issue — keep the session; this request just fails, retry later.
                        Log.w("TokenAuthenticator", "Refresh transient failure (code=${resp.code()}) — keeping session.")
                        null
                    }
                },
                onFailure = { e ->
                    // Network error while refreshing (offline / timeout). Keep the session intact.
                    Log.w("TokenAuthenticator", "Refresh network failure (${e.message}) — keeping session.")
                    null
                },
            )
        }
    }

    /**
     * Make sure the current access token has a chunk of life left before a big multipart upload.
     *
     * A `RequestBody` is a one-shot stream, so a large body that already 401'd cannot be re-sent.
     * So: if the access token is expired — or expires within [minValidSeconds] — refresh it NOW, while no
     * body is in flight. The session is never cleared here.
     */
    fun renewIfExpiringSoon(minValidSeconds: Long = 10 * 60) { freshTokenForUpload(minValidSeconds) }

    /**
     * The current access token, renewed first if it is about to expire. Returns `null` only when there is no
     * usable session.
     */
    fun freshTokenForUpload(minValidSeconds: Long): String? = synchronized(lock) {
        val user = runBlocking { session.currentUser() } ?: return null
        val token = user.token
        if (token.isBlank()) return null
        // An unreadable or missing exp claim returns the current token unrenewed. Example: exp
        // 1,000,300 and now 1,000,000 leaves 300 s, below the 600 s default, so a refresh follows.
        val expiresInSeconds = jwtExpiry(token)?.let { it - System.currentTimeMillis() / 1000 } ?: return token
        // Without a refresh token nothing can be renewed, so the current token is returned even if
        // it is already expired.
        if (expiresInSeconds >= minValidSeconds || user.refreshToken.isBlank()) {
            return token
        }

        val refreshed = runCatching {
            runBlocking {
                authApi.refresh(
                    RefreshRequestDto(
                        refreshToken = user.refreshToken,
                        deviceId = DeviceInfo.id(appContext),
                        deviceModel = DeviceInfo.model(),
                        deviceType = "android",
                        appVersion = DeviceInfo.appVersion(),
                    ),
                )
            }
        }.getOrNull() ?: return token  // network failure — keep the session, the later 401/refresh deals with it
        val newSession = refreshed.body()?.data
        return if (refreshed.isSuccessful && refreshed.body()?.success == true && newSession != null && newSession.token.isNotBlank()) {
            Log.d("TokenAuthenticator", "Renewed the token before a big upload (${expiresInSeconds}s were left).")
            runBlocking { session.updateTokens(newSession.token, newSession.refreshToken) }
            newSession.token
        } else {
            // Refresh failed. Do NOT clear the session here; hand back the current token and let the
            // upload's own request go through the ordinary 401 path.
            token
        }
    }

    /**
     * Backs [AuthRepository.refreshOnceOrNull]: a token whose `did` claim is not this device's is
     * swapped for a new one. Under the lock, so a token already renewed by another caller is reused.
     * The session is never cleared here; null when the refresh fails.
     */
    private fun refreshForDevice(): String? = synchronized(lock) {
        val user = runBlocking { session.currentUser() } ?: return null
        if (DeviceIdRules.plan(user.token, TokenStore.deviceHeader(), force = false) == DeviceIdRules.Plan.Send) {
            return user.token
        }
        if (user.refreshToken.isBlank()) return null
        val resp = runCatching {
            runBlocking {
                authApi.refresh(
                    RefreshRequestDto(
                        refreshToken = user.refreshToken,
                        deviceId = DeviceInfo.id(appContext),
                        deviceModel = DeviceInfo.model(),
                        deviceType = "android",
                        appVersion = DeviceInfo.appVersion(),
                    ),
                )
            }
        }.getOrNull() ?: return null
        val newSession = resp.body()?.data
        if (!resp.isSuccessful || resp.body()?.success != true || newSession == null || newSession.token.isBlank()) return null
        runBlocking { session.updateTokens(newSession.token, newSession.refreshToken) }
        newSession.token
    }

    /** The `exp` claim (unix seconds) of a JWT, or null if it cannot be read. */
    private fun jwtExpiry(jwt: String): Long? = runCatching {
        // Index 1 is the payload segment. A token with no '.' throws, and runCatching turns that
        // into null.
        val payload = jwt.split('.')[1]
        // JWT segments are base64url with the '=' padding stripped, so both flags are needed to
        // decode them.
        val json = String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        Regex("\"exp\"\\s*:\\s*(\\d+)").find(json)?.groupValues?.get(1)?.toLong()
    }.getOrNull()

    private fun retryWith(request: Request, accessToken: String): Request =
        request.newBuilder().header("Authorization", "Bearer $accessToken").build()

    /**
     * Counts this response plus every priorResponse behind it. The first 401 gives 1; a 401 on the
     * request already retried after a refresh gives 2, which the caller treats as the limit.
     */
    private fun responseCount(response: Response): Int {
        var r: Response? = response
        var count = 1
        while (r?.priorResponse != null) { count++; r = r.priorResponse }
        return count
    }
}

package com.ralvavik.school.network

import android.util.Log
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

@Singleton
class AuthInterceptor @Inject constructor(
    private val session: SessionManager,
    private val tokenAuthenticator: TokenAuthenticator,
) : Interceptor {

    /**
     * 5 MiB is 5,242,880 bytes, and 3000 seconds is 50 minutes.
     */
    private companion object {
        // Multipart bodies above this size are treated as big uploads and get
        // a fresh token from TokenAuthenticator instead of the cached one.
        const val BIG_UPLOAD_BYTES: Long = 5L * 1024 * 1024

        // Minimum remaining token lifetime requested for a big upload.
        const val UPLOAD_MIN_VALID_SECONDS: Long = 3000L
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // If the request already carries an Authorization header, forward as-is.
        if (request.header("Authorization") != null) {
            return chain.proceed(request)
        }

        // Big upload? Ask TokenAuthenticator for a token that stays valid long
        // enough for the body to finish streaming. peekAccessToken() is
        // non-suspending — safe to call inside this synchronous intercept() function.
        val isBigUpload = request.body is MultipartBody && run {
            // contentLength() may throw or return -1 for an unknown length; both count as not big.
            val size = runCatching { request.body!!.contentLength() }.getOrDefault(-1L)
            size > BIG_UPLOAD_BYTES
        }

        val token = if (isBigUpload) {
            tokenAuthenticator.freshTokenForUpload(UPLOAD_MIN_VALID_SECONDS)
                ?: session.peekAccessToken()
                // Last resort: block on the suspending token lookup.
                ?: runBlocking { session.accessToken() }
        } else {
            // runBlocking runs only when no cached token is available, and it blocks the OkHttp
            // calling thread until the lookup finishes.
            session.peekAccessToken() ?: runBlocking { session.accessToken() }
        }

        // A missing or blank token does not fail the call; the request goes out without
        // Authorization.
        if (token.isNullOrBlank()) {
            Log.w("AuthInterceptor", "No token in session for ${request.url} — sending unauthenticated")
            return chain.proceed(request)
        }

        // Diagnostic: log the bearer (first 8 chars + length) attached to every
        // outgoing request, plus the URL.
        val tag = if (token.length >= 12) token.take(8) + "…(len=${token.length})" else "(short token, len=${token.length})"
        Log.d("AuthInterceptor", "Bearer $tag -> ${request.method} ${request.url}")

        val authenticated: Request = request.newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
        return chain.proceed(authenticated)
    }
}

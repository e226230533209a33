package com.ralvavik.school.network

import com.ralvavik.school.session.TokenStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Turns a 403 whose body carries "wrong_account" (the request was made for another account than
 * the token's) into a [WrongAccountException].
 */
object WrongAccountInterceptor : Interceptor {

    /** The X-Device-Id value for requests sent now. */
    @JvmStatic
    fun currentHeader(): String? = TokenStore.deviceHeader()

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only 403 bodies are inspected; peekBody reads at most 1024 bytes and leaves the body
        // for later readers. A body that can't be read passes through.
        if (response.code == 403) {
            val body = runCatching { response.peekBody(1024L).string() }.getOrDefault("")
            if (body.contains("\"wrong_account\"")) {
                // The caller never receives this response, so release its connection first.
                response.close()
                throw WrongAccountException("This request belongs to another account")
            }
        }
        return response
    }
}

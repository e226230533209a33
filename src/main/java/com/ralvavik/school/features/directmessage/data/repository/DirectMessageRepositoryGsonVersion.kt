package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import retrofit2.Response
import java.io.IOException

class DirectMessageRepository(
    private val api: DirectMessageApiService,
    gson: Gson,
    baseUrl: String,
) {
    /**
     * Error bodies use this derived copy, so the added factory never affects the injected Gson
     * used elsewhere.
     */
    private val errorGson = gson.newBuilder()
        .registerTypeAdapterFactory(NullAsAbsentTypeAdapterFactory())
        .create()

    private val resolver = DmAttachmentUrlResolver(baseUrl)
    /**
     * Translates a Retrofit [Response] into a domain [Result]:
     *   • 2xx with body  → Success(body)
     *   • 2xx without body → ApiFailure with no server message (e.g. 204)
     *   • Non-2xx        → ApiFailure with server error message
     */
    private fun <T> Response<T>.toResult(): Result<T> {
        if (isSuccessful) {
            val body = body()
            return if (body != null) Result.Success(body)
            else {
                // A 2xx with no body (such as 204) is reported as a failure; a blank reason phrase
                // becomes null.
                Result.ApiFailure(httpCode = code(), message = message().takeIf(String::isNotBlank))
            }
        }

        // The error body stream can be read only once, so it is read here and reused for both the
        // parsed message and the raw fallback.
        val raw = errorBody()?.string()
        val serverMessage = if (!raw.isNullOrBlank()) {
            // A body that is not JSON or does not match the DTO makes parsing throw or return
            // null; either way the raw text is used instead.
            runCatching { errorGson.fromJson(raw, ApiErrorBodyDto::class.java)?.message }.getOrNull()
                ?.takeIf(String::isNotBlank)
                ?: raw.takeIf(String::isNotBlank) // fallback: raw body (e.g. validation errors)
        } else null

        return Result.ApiFailure(
            httpCode = code(),
            message = serverMessage ?: message().takeIf(String::isNotBlank),
        )
    }

    /**
     * Wraps [T] in [Result.Success], or maps IO exceptions to [Result.ApiFailure].
     * Non-IO throwables are re-thrown.
     */
    private inline fun <T> safeCall(block: () -> T): Result<T> =
        try {
            Result.Success(block())
        } catch (e: IOException) {
            Result.ApiFailure(message = "Network error: ${e.message}")
        } catch (e: Throwable) {
            // Everything that is not an IOException, including coroutine cancellation, reaches the
            // caller unchanged.
            throw e
        }
}

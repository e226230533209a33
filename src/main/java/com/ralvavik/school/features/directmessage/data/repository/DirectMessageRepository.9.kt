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

    /**
     * Batch-fetches attachments for [messages] whose attachmentCount > 0 but whose
     * attachments field was not included in the initial list response.
     * Returns a map of messageId → domain attachments.
     */
    private suspend fun fetchMissingAttachments(
        messages: List<DirectMessageDto>,
    ): Map<Int, List<DmAttachment>> = coroutineScope {
        val ids = messages
            .filter { it.attachmentCount > 0 && !it.isDeleted && it.attachments == null }
            .map { it.id }
        if (ids.isEmpty()) return@coroutineScope emptyMap()

        // Ids are sent as one comma-separated value, e.g. [3, 7] becomes "3,7".
        val response = api.listAttachments(messageIds = ids.joinToString(","))
        val body = response.body()
        // A failed batch call leaves the map empty, so affected messages get empty attachment
        // lists instead of failing the whole list.
        if (!response.isSuccessful || body == null) return@coroutineScope emptyMap()
        // Messages with no rows in the response get no key and fall back to emptyList() during
        // assembly.
        body.data.groupBy({ it.messageId }) { att -> att.toDomain() }
    }

    // ── Internal helpers ──────────────────────────────────────────────────────

    /**
     * Post-processes a raw convList response to ensure attachments are fully loaded.
     *
     * Pass 1 — collect messages that need a second fetch:
     *   Live messages (not soft-deleted) with attachmentCount > 0 but no
     *   attachments in the list response.
     *
     * Pass 2 — fetch in one batch via [fetchMissingAttachments].
     *
     * Pass 3 — assemble:
     *   • Live + has in-response attachments → map directly.
     *   • Live + fetched from second request  → use fetched domain list.
     *   • Soft-deleted OR no attachments      → emptyList().
     */
    suspend fun withAttachments(
        list: List<DirectMessageDto>,
    ): List<DirectMessage> {
        // Pass 1: filter to messages that have attachmentCount > 0, are live (not deleted),
        // and have no attachments in the list response (need a second fetch).
        val missingIds = list
            .filter { it.attachmentCount > 0 && !it.isDeleted && it.attachments == null }

        // Pass 2: avoid a round-trip when all attachment data is already present.
        val fetched: Map<Int, List<DmAttachment>> =
            if (missingIds.isEmpty()) emptyMap()
            else fetchMissingAttachments(missingIds)

        // Pass 3: assemble.
        return list.map { dto ->
            val attachments = when {
                // Soft-deleted or no attachments — always emptyList().
                dto.isDeleted || dto.attachmentCount <= 0 -> emptyList()
                // Prefer in-response attachments to avoid an extra fetch.
                dto.attachments != null -> dto.attachments.map { it.toDomain() }
                // Fall back to the batch response.
                else -> fetched[dto.id] ?: emptyList()
            }
            dto.toDomain(attachments)
        }
    }
}

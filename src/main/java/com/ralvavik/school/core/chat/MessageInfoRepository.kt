package com.ralvavik.school.core.chat

import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.network.ApiResult
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/**
 * Loads a message's recipient breakdown — who read it (with timestamp) and who
 * has not. A 403 is returned with its code and the server's message (or an empty
 * message). Other error messages are taken from `ApiResponseDto.message` or the
 * error body, falling back to the classified exception.
 */
@Singleton
class MessageInfoRepository @Inject constructor(
    private val api: MessageInfoApi,
    private val json: Json,
) {
    companion object {
        /** HTTP status for forbidden access. */
        const val CODE_FORBIDDEN = 403
    }

    suspend fun load(kind: MessageInfoKind, messageId: Int): ApiResult<MessageInfo> {
        return try {
            val resp = when (kind) {
                MessageInfoKind.CLASS_CHAT -> api.classChat(messageId)
                MessageInfoKind.GROUP -> api.chatGroup(messageId)
            }
            val data = resp.data
            // A success flag with null data is still reported as an Error.
            if (resp.success && data != null) ApiResult.Success(data.toDomain())
            else ApiResult.Error(message = resp.message ?: "Failed to load message info")
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not turned into an Error by the catch-all
            // below.
            throw e
        } catch (e: HttpException) {
            // A body that is not JSON or has no "message" gives null instead of throwing. Reading
            // errorBody consumes it.
            val detail = runCatching {
                e.response()?.errorBody()?.string()?.let {
                    json.parseToJsonElement(it).jsonObject["message"]?.jsonPrimitive?.content
                }
            }.getOrNull()
            // A 403 keeps the server's text even if blank and never falls back to the classified
            // message.
            if (e.code() == CODE_FORBIDDEN) {
                ApiResult.Error(code = CODE_FORBIDDEN, message = detail ?: "")
            } else ApiResult.Error(
                code = e.code(),
                message = detail?.takeIf { it.isNotBlank() } ?: Outbox.classify(e).message,
            )
        } catch (e: Exception) {
            // Any other failure is mapped by Outbox.classify into the returned result.
            Outbox.classify(e)
        }
    }

    /**
     * For example, total 0 with 3 read and 2 unread gives 5, and readPercent 130 becomes 100.
     */
    private fun MessageInfoDto.toDomain() = MessageInfo(
        messageId = messageId,
        // Fall back to the sum of both lists when total is not positive.
        total = if (total > 0) total else read.size + notRead.size,
        readCount = readCount,
        unreadCount = unreadCount,
        readPercent = readPercent.coerceIn(0, 100),
        // Most recently read first; unread sorted alphabetically.
        read = read.map { it.toDomain() }.sortedByDescending { it.readAt },
        notRead = notRead.map { it.toDomain() }.sortedBy { it.fullName.lowercase() },
    )

    /**
     * A blank or missing name shows as "#42" for userId 42. Blank optional fields become null.
     */
    private fun MessageInfoPersonDto.toDomain() = MessageInfoPerson(
        userId = userId,
        fullName = fullName?.takeIf { it.isNotBlank() } ?: "#$userId",
        imageUrl = imageUrl?.takeIf { it.isNotBlank() }?.let { resolveUrl(it) },
        userCode = userCode?.takeIf { it.isNotBlank() },
        role = role?.takeIf { it.isNotBlank() },
        readAt = parseApiInstant(readAt),
    )

    /** Relative paths are resolved against BASE_URL; absolute URLs pass through. */
    private fun resolveUrl(p: String): String =
        if (p.startsWith("http", ignoreCase = true)) p
        else ApiConfig.BASE_URL.trimEnd('/') + (if (p.startsWith("/")) p else "/$p")
}

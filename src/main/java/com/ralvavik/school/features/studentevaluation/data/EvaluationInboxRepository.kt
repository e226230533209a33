/*
 * Wraps EvaluationInboxApi calls and unwraps their ApiResponseDto envelopes. unreadOrNull and
 * statusOrEmpty turn any non-cancellation failure into null or an empty list. The other calls go
 * through payload, which throws IllegalStateException on failure, so callers must catch it. Search
 * text is trimmed, and blank search becomes null. Teacher notes are trimmed, capped at 500
 * characters, and dropped when empty.
 */
package com.ralvavik.school.features.studentevaluation.data

import androidx.compose.material.icons.rounded.inboxUnreadOrNull
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import java.util.concurrent.CancellationException

class EvaluationInboxRepository(val api: EvaluationInboxApi) {

    /**
     * Cancellation is rethrown so coroutine cancellation still propagates.
     */
    suspend fun unreadOrNull() = try {
        api.unread().let { if (it.success) it.data?.let { data -> inboxUnreadOrNull(data) } else null }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }

    suspend fun statusOrEmpty(page: Int, archiveStatus: Int?): List<EvalStatusRowDto> = try {
        val r = api.status(page, archiveStatus)
        // A successful reply with null data or rows also yields an empty list.
        if (r.success) r.data?.rows.orEmpty() else emptyList()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        emptyList()
    }

    suspend fun list(
        page: Int,
        status: String?,
        type: String?,
        search: String,
    ): InboxListDto? {
        // A search of "  " becomes null, so no filter is sent. The page size is fixed at 30.
        val q = search.trim().ifEmpty { null }
        val dto = api.list(status, type, q, page, 30)
        return payload(dto)
    }

    suspend fun read(id: Int): Int? {
        val dto = payload(api.read(id))
        // payload has already thrown on failure, so null here means only that unread was null.
        return dto?.unread
    }

    suspend fun approve(id: String, teacherNotes: String?): ApproveEvaluationDto? {
        // "  ok  " becomes "ok", while whitespace-only notes become null.
        val notes = teacherNotes?.trim()?.take(500)?.takeIf { it.isNotEmpty() }
        val dto = payload(api.approve(id, ApproveBody(notes = notes)))
        return dto
    }

    suspend fun readAll(
        status: String?,
        search: String,
    ): ReadAllDto? {
        val q = search.trim().ifEmpty { null }
        val dto = api.readAll(status, q)
        return payload(dto)
    }

    suspend fun thread(id: Int): InboxThreadDto? = payload(api.thread(id))

    suspend fun approveAll(page: Int, teacherNotes: String?): ApproveAllDto? {
        val notes = teacherNotes?.trim()?.take(500)?.takeIf { it.isNotEmpty() }
        return payload(api.approveAll(page, ApproveBody(notes = notes)))
    }

    fun <T> payload(dto: ApiResponseDto<T>): T? {
        if (!dto.success) {
            throw IllegalStateException(dto.message ?: "Server rejected request")
        }
        return dto.data
            ?: throw IllegalStateException("Empty response from server")
    }
}

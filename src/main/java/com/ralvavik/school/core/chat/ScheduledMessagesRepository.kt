package com.ralvavik.school.core.chat

import android.util.Log
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * Scheduled (and repeating) chat messages. Uses the same SessionManager
 * wiring and ApiResult shape as the other chat repositories.
 *
 * Send times are submitted as a naive local timestamp
 * ("yyyy-MM-dd'T'HH:mm:ss") in the device's default time zone.
 */
@Singleton
class ScheduledMessagesRepository @Inject constructor(
    private val api: ScheduledMessageApi,
    private val session: SessionManager
) {

    /** Accepted repeat-rule strings, in UI display order. */
    val repeats = listOf("none", "daily", "weekly", "monthly")

    /**
     * Create a scheduled (optionally repeating) chat message.
     *
     * @param context chat context, sent lowercased
     * @param targetId recipient id
     * @param subjectId optional subject
     * @param messageText the body (trimmed; must not be empty)
     * @param sendAtEpochMs epoch ms of the FIRST send
     * @param repeat one of: none (default) | daily | weekly | monthly
     */
    suspend fun create(
        context: String,
        targetId: Int,
        subjectId: Int?,
        messageText: String,
        sendAtEpochMs: Long,
        repeat: String = "none"
    ): ApiResult<Int> {
        // Without a session this fails before any network call.
        val me = session.currentUser() ?: return ApiResult.Error(message = "Not logged in")
        val trimmed = messageText.trim()
        if (trimmed.isEmpty()) return ApiResult.Error(message = "Message is empty")
        // Repeat is lowercased before the check, so "Weekly" is accepted; any unlisted value is
        // sent as "none" instead of failing.
        val safeRepeat = repeat.lowercase().let { if (it in repeats) it else "none" }
        return try {
            val body = CreateScheduledMessageRequest(
                context = context.lowercase(),
                targetId = targetId,
                subjectId = subjectId,
                senderUserId = me.id,
                schoolId = me.schoolId,
                messageText = trimmed,
                sendAt = localIso(sendAtEpochMs),
                repeat = safeRepeat
            )
            val resp = api.create(body)
            // A missing id becomes 0, so a reply that reports success but carries no positive id
            // is still returned as an error.
            val newId = resp.data?.id ?: 0
            if (resp.success && newId > 0) ApiResult.Success(newId)
            else ApiResult.Error(message = resp.message ?: "Could not schedule")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "create failed: ${e.message}")
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    /** Pending schedules for one chat. */
    suspend fun list(context: String, targetId: Int): ApiResult<List<ScheduledItem>> {
        val me = session.currentUser() ?: return ApiResult.Error(message = "Not logged in")
        return try {
            val resp = api.list(me.id, context.lowercase(), targetId)
            // A failed reply returns here. Only thrown exceptions reach the catch.
            if (!resp.success) return ApiResult.Error(message = resp.message ?: "Failed to load scheduled messages")
            // Only rows with a positive id and a blank, "pending" or "sending" status are kept.
            // Other statuses never reach the UI.
            val items = (resp.data ?: emptyList())
                .filter { it.id > 0 && (it.status.isNullOrBlank() || it.status.equals("pending", true) || it.status.equals("sending", true)) }
                .map { dto ->
                    ScheduledItem(
                        id = dto.id,
                        text = dto.messageText ?: "",
                        // Prefer next_send_at; fall back to send_at.
                        sendAt = parseApiInstant(dto.nextSendAt)
                            ?: parseApiInstant(dto.sendAt)
                            ?: Instant.EPOCH,
                        repeat = dto.repeat?.lowercase()?.ifBlank { "none" } ?: "none"
                    )
                }
                .sortedBy { it.sendAt }   // next-to-fire first
            // Items whose times both fail to parse are dated EPOCH and therefore sort first.
            ApiResult.Success(items)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "list failed: ${e.message}")
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    /** Cancel one pending schedule. */
    suspend fun cancel(id: Int): ApiResult<Unit> {
        val me = session.currentUser() ?: return ApiResult.Error(message = "Not logged in")
        return try {
            val resp = api.cancel(id, me.id)
            if (resp.success) ApiResult.Success(Unit)
            else ApiResult.Error(message = resp.message ?: "Cancel failed")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "cancel failed: ${e.message}")
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    private companion object {
        const val TAG = "Scheduled"

        // Formats in the device's default time zone.
        val ISO_LOCAL: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        /**
         * Seconds precision with no offset, and milliseconds are dropped. For example, epoch 0 on
         * a device set to UTC gives "1970-01-01T00:00:00". The zone is read on every call, so a
         * zone change affects later sends.
         */
        fun localIso(epochMs: Long): String =
            Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault()).toLocalDateTime().format(ISO_LOCAL)
    }
}

package com.ralvavik.school.features.directmessage.data.repository

import android.util.Log
import com.ralvavik.school.core.chat.ServerChatFeatures
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.DeleteDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.EditDmRequest
import com.ralvavik.school.network.ApiResult
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DirectMessageRepository(
    private val db: AppDatabase,
    val api: DirectMessageApi,
    private val prefs: PreferencesManager,
    private val mediaApi: MediaApi,
    private val mediaDir: File,
    val serverFeatures: ServerChatFeatures,
    private val appScope: CoroutineScope
) {

    private val dm = db.directMessageDao()
    private val time = db.chatTimeDao()
    /**
     * Ids of messages whose send is running now; a concurrent set, so add/remove from different
     * coroutines can't lose an entry.
     */
    val inFlight = ConcurrentHashMap.newKeySet<Int>()

    /** True while this send is being handed to the server right now. */
    fun isDispatching(messageId: Int): Boolean = inFlight.contains(messageId)

    /** Client-side id of a pending message: "p", the negated id, then its creation time (0 if unknown). */
    suspend fun clientMessageId(messageId: Int): String {
        val created = withContext(Dispatchers.IO) { dm.getCreatedAt(messageId) }
        // For messageId -7 created at 1234 this gives "p7-1234"; with no stored time it gives
        // "p7-0".
        return "p" + -messageId + "-" + (created ?: 0L)
    }

    suspend fun editMessage(messageId: Int, serverId: Int, text: String): ApiResult {
        val trimmed = text.trim()
        // Text is trimmed first, so whitespace-only edits are refused.
        if (messageId <= 0 || trimmed.isEmpty()) return ApiResult.Error(message = "Nothing to edit")
        val before = withContext(Dispatchers.IO) { dm.getById(messageId) }
            ?: return ApiResult.Error(message = "Message not found")
        // Unchanged text succeeds with no database write and no server call.
        if (before.messageText == trimmed) return ApiResult.Success(Unit) // no-op
        // The new text is shown before the server answers; any Error puts back the text read
        // above.
        withContext(Dispatchers.IO) { dm.updateMessageText(messageId, trimmed) }
        val result = try {
            val dto = api.edit(EditDmRequest(trimmed, messageId, serverId))
            if (!dto.success) ApiResult.Error(message = dto.message ?: "Edit failed") else ApiResult.Success(Unit)
        } catch (c: CancellationException) { throw c } catch (e: Exception) { Outbox.classify(e) }
        if (result is ApiResult.Error) {
            withContext(Dispatchers.IO) { dm.updateMessageText(messageId, before.messageText) }
        }
        return result
    }

    /**
     * Delete a message for both chat users.
     */
    suspend fun deleteForEveryone(messageId: Int, serverId: Int): ApiResult {
        if (messageId <= 0) return ApiResult.Error(message = "Message not sent yet")
        // The local copy goes before the server call, and comes back if the call fails.
        withContext(Dispatchers.IO) { discardUnsent(messageId) }
        val result = try {
            val dto = api.delete(DeleteDmRequest(messageId, serverId, null))
            if (dto.success) ApiResult.Success(Unit) else ApiResult.Error(message = dto.message ?: "Delete failed")
        } catch (c: CancellationException) { throw c } catch (e: Exception) { Outbox.classify(e) }
        if (result is ApiResult.Error) {
            // The server refused the delete, so bring the local copy back
            withContext(Dispatchers.IO) { restoreAfterFailedDelete(messageId) }
        }
        return result
    }

    /**
     * Hide one message from this user only.
     *
     * The local hide is always applied first; the server is only told when
     * [ServerChatFeatures] reports that it supports delete-for-me.
     */
    suspend fun deleteForMe(messageId: Int, peerId: Int, serverId: Int) {
        // The hide is applied before the checks below, so it holds even when the server is never
        // told.
        withContext(Dispatchers.IO) { dm.hideForMe(serverId, messageId, peerId) }
        if (serverId <= 0) return // never sent — nothing to tell the server
        if (!serverFeatures.deleteForMeOnServer()) return // older backend: this phone only
        val result = try {
            val dto = api.delete(DeleteDmRequest(serverId, messageId, false))
            if (dto.success) ApiResult.Success(Unit) else ApiResult.Error(message = dto.message ?: "Delete failed")
        } catch (c: CancellationException) { throw c } catch (e: Exception) { Outbox.classify(e) }
        if (result is ApiResult.Error) {
            // The local hide stays even when the server call failed
            Log.w("DmDelete", "delete for me stays on this phone: ${result.message}")
        }
    }

    /** Sends a pending text unless a send for the same message is already in flight. */
    suspend fun dispatchPendingText(
        messageId: Int, conversationId: Int, peerId: Int, text: String, replyId: Int,
    ): ApiResult {
        // add returns false when the id is already present, so a second concurrent dispatch sends
        // nothing.
        if (!inFlight.add(messageId)) return ApiResult.Loading
        return try {
            sendTextInternal(messageId, conversationId, peerId, text, replyId)
        } finally {
            // Runs on success, failure and cancellation, so the id is always freed for a later
            // retry.
            inFlight.remove(messageId)
        }
    }
}

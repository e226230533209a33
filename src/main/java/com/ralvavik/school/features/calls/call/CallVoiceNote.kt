package com.ralvavik.school.features.calls.call

import android.content.Context
import android.net.Uri

import com.ralvavik.school.core.outbox.RoomSends
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sends voice notes and typed messages from the call screen.
 *
 * Items are enqueued as local rows in the direct-message repository and then
 * sent through the shared room outbox, so a voice note tapped mid-call queues
 * and delivers like one recorded in a chat.
 */
class CallVoiceNote(
    context: Context,
    private val repo: DirectMessageRepository,
    private val session: SessionManager,
) {

    /**
     * SupervisorJob keeps one failed sendAsync from cancelling the others; onSent runs on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Enqueues and sends a recorded voice note. Returns when the item has been
     * enqueued and the send has completed, so the caller can show honest
     * progress. A send that failed only because of the network stays queued and
     * counts as sent.
     */
    suspend fun send(peerUserId: Int, file: File): Boolean {
        // Falls back to fetching the user when none is cached; a failed fetch returns false.
        val me = session.cachedUser ?: runCatching { session.currentUser() }.getOrNull()
            ?: return false
        // Checked before enqueueing, so no row is created for a bad peer or missing file.
        if (peerUserId <= 0 || !file.exists()) return false

        // Enqueues an optimistic local row, so the bubble appears right away.
        val pendingId = runCatching {
            repo.enqueueLocalMedia(
                me.id, peerUserId, me.fullName, Uri.fromFile(file), "audio", null, null, null, null,
            )
        }.getOrNull() ?: return false

        // Waits for the actual send, so the recorder knows when it is sent.
        var delivered = true
        // Joining makes send suspend until the outbox job finishes, so delivered is read only
        // after it is set.
        RoomSends.launch(me.id) {
            val result = repo.sendPending(pendingId, me.id, me.schoolId) { }
            // Only a non-network error counts as undelivered; a network failure leaves the row
            // queued and is reported as sent.
            delivered = result !is ApiResult.Error || result.isNetworkFailure()
        }.join()
        // Runs whatever the outcome; a failed delete is ignored and does not change the result.
        runCatching { file.delete() }
        return delivered
    }

    /** Fire-and-forget variant for a recorder that confirms immediately. */
    fun sendAsync(peerUserId: Int, file: File, onSent: (Boolean) -> Unit) {
        scope.launch { onSent(send(peerUserId, file)) }
    }

    /**
     * Sends a typed chat message to the callee. Goes through the same outbox as
     * chat messages. Returns whether it was delivered or stayed queued after a
     * network failure.
     */
    suspend fun sendText(peerUserId: Int, text: String): Boolean {
        val me = session.cachedUser ?: runCatching { session.currentUser() }.getOrNull()
            ?: return false
        val body = text.trim()
        if (peerUserId <= 0 || body.isEmpty()) return false
        val pendingId = runCatching {
            repo.enqueueLocalText(me.id, peerUserId, me.fullName, body)
        }.getOrNull() ?: return false
        var delivered = true
        RoomSends.launch(me.id) {
            val result = repo.sendPending(pendingId, me.id, me.schoolId)
            delivered = result !is com.ralvavik.school.network.ApiResult.Error ||
                result.isNetworkFailure()
        }.join()
        return delivered
    }
}

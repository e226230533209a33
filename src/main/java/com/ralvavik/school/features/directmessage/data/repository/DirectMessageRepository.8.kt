package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.SendDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.TogglePinDmRequest
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.ActiveAccount
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class DirectMessageRepository @Inject constructor(
    private val db: ShermanDatabase,
    private val dao: DirectMessageDao,
    private val inbox: DirectMessageInboxDao,
    private val conversations: DirectMessageConversationDao,
    private val api: DirectMessageApi,
    private val refresher: SessionRefresher,
    private val outbox: OutboxRepository,
) {

    // In-flight guard: a pending row is dispatched at most once at a time.
    private val inFlight: ConcurrentHashMap.KeySetView<Int, Boolean> = ConcurrentHashMap.newKeySet()

    /**
     * Re-attempt a pending send.
     */
    suspend fun sendPending(
        localId: Int,
        accountId: Int,
        senderType: Int,
        onProgress: (Float) -> Unit,
    ): ApiResult<Int> {
        // If the id is already claimed, this returns before the try, so the finally block never
        // releases another caller's claim.
        if (!inFlight.add(localId)) return ApiResult.Loading
        return try {
            val row = withContext(Dispatchers.IO) { dao.byClientMessageId(clientMessageId(localId)) }
                ?: return ApiResult.Error(message = "Pending row missing")
            // Media goes through the upload path only when there are attachments and the type is
            // not "text". Otherwise the row is sent as text, with null text sent as "".
            if (row.attachmentCount != 0 && row.messageType != "text") {
                sendMediaInternal(localId, accountId, row.receiverUserId, senderType, row.messageType, onProgress)
            } else {
                sendTextInternal(localId, accountId, row.receiverUserId, row.messageText.orEmpty(), senderType)
            }
        } finally {
            inFlight.remove(localId)
        }
    }

    suspend fun sendTextInternal(
        localId: Int,
        accountId: Int,
        receiverUserId: Int,
        text: String,
        senderType: Int,
    ): ApiResult<Int> {
        // A send queued under another account is not dispatched.
        ActiveAccount.id?.let { activeUserId ->
            if (accountId != activeUserId) {
                // If no account is active, this check is skipped and the send goes ahead.
                return ApiResult.Error(code = -1, message = "")
            }
        }
        withContext(Dispatchers.IO) { dao.updateSendState(localId, SEND_STATE_SENDING) }
        val replyTarget = withContext(Dispatchers.IO) { dao.replyTargetForClientMessageId(clientMessageId(localId)) }
        // A reply target of zero or below is sent as no reply.
        val replyTo = replyTarget?.takeIf { it > 0 }
        val result = try {
            val request = SendDmRequest(
                accountId,
                receiverUserId,
                senderType,
                replyTo,
                text,
                "text",
                clientMessageId(localId),
            )
            val response = api.send(request)
            val data = response.data
            if (response.success && data != null) {
                ApiResult.Success(data.messageId)
            } else {
                ApiResult.Error(message = response.message ?: "Send failed")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine is not reported as a send error.
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
        when (result) {
            is ApiResult.Success -> withContext(Dispatchers.IO) {
                // The state update below addresses the row by the server id, so it must run after
                // this rekeying call.
                relaunderKeysOnSuccess(localId, result.data, OWNER_SENDER_TYPE)
                dao.updateSendState(result.data, SEND_STATE_SENT)
                outbox.recordAck(OutboxKind.SEND_MESSAGE, localId)
            }
            is ApiResult.Error -> if (!isNetworkFailure(result)) {
                withContext(Dispatchers.IO) {
                    dao.updateSendState(localId, SEND_STATE_FAILED)
                    outbox.recordFailure(OutboxKind.SEND_MESSAGE, localId, "validation")
                }
            }
            ApiResult.Loading -> Unit
        }
        return result
    }

    suspend fun togglePin(messageId: Int, receiverUserId: Int, pinned: Boolean): ApiResult<Unit> {
        // Ids of zero or below have no server copy, so they cannot be pinned.
        if (messageId <= 0) return ApiResult.Error(message = "Message not sent yet")
        withContext(Dispatchers.IO) { dao.updatePinned(messageId, pinned) }
        val result = try {
            val response = api.togglePin(TogglePinDmRequest(messageId, receiverUserId, pinned))
            if (response.success) ApiResult.Success(Unit) else ApiResult.Error(message = response.message ?: "Pin failed")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
        // Roll back the optimistic pin state when the server rejects it.
        if (result is ApiResult.Error) {
            // Any error, including a network failure, reverts the local pin state.
            withContext(Dispatchers.IO) { dao.updatePinned(messageId, !pinned) }
        }
        return result
    }

}

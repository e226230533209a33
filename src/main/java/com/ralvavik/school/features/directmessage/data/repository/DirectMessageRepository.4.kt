package com.ralvavik.school.features.directmessage.data.repository

import android.content.SharedPreferences
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.UploadPause
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.core.poll.SharedCall
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectChatItemDto
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import com.ralvavik.school.features.directmessage.domain.model.DmReadStatus
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class DirectMessageRepository(
    private val api: DirectMessageApi,
    private val messageDao: DirectMessageDao,
    private val listCache: ListCache,
    private val hiddenPrefs: SharedPreferences
) {
    private val hiddenFlows = ConcurrentHashMap<String, MutableStateFlow<Set<Int>>>()
    private val sharedChats = SharedCall<Int, ApiResult<List<DirectChatItemDto>>>()
    private val inFlight: ConcurrentHashMap.KeySetView<Int, Boolean> = ConcurrentHashMap.newKeySet()

    /**
     * Sends the rows of [userId] that are due now, in order. Rows already in
     * flight or paused are skipped, other failures are passed over, and a
     * network failure ends the run.
     *
     * Returns the number of messages sent this invocation.
     */
    suspend fun flushPending(userId: Int, receiverUserId: Int): Int {
        // One timestamp serves both the touch and the due query, so both use the same instant.
        val cycle = System.currentTimeMillis()
        withContext(Dispatchers.IO) { messageDao.touchFlush(userId, cycle) }
        val rows = withContext(Dispatchers.IO) {
            messageDao.listDueForDrainNow(userId, cycle)
        }
        var sent = 0
        for (row in rows) {
            // A row already being sent elsewhere is skipped, so it is not sent twice.
            if (row.id in inFlight) continue
            // A paused row is skipped; the rest still flush.
            if (UploadPause.isPaused(row.id)) continue
            val r = sendPending(row.id, userId, receiverUserId) { }
            if (r is ApiResult.Success) {
                sent++
                continue
            }
            // Non-network failures move on to the next row. A network failure stops the loop,
            // leaving later rows for a future run.
            if (r.isNetworkFailure()) break
        }
        return sent
    }

    suspend fun forwardAttachment(
        senderUserId: Int, receiverUserId: Int, localUri: String,
        chatId: Int, attachment: DmAttachment, originalFileName: String?
    ): ApiResult<Unit> {
        // Each call to this method creates a new client ID because it includes the current time.
        val clientId = "fwd-${attachment.id}-${System.currentTimeMillis()}"
        // The same client ID is reused for every attempt.
        return Outbox.retryNetwork(3) {
            val resp = api.forwardAttachment(
                attachment.id, senderUserId, receiverUserId, originalFileName, chatId, clientId, localUri
            )
            if (resp.success) ApiResult.Success(Unit) else ApiResult.Error(null, resp.message ?: "Failed")
        }
    }

    suspend fun getCachedMyChats(userId: Int): List<DirectChatItemDto>? =
        listCache.getList("dm:inbox:$userId", DirectChatItemDto.serializer())?.let { sortInbox(it) }

    suspend fun getMyChats(userId: Int) = sharedChats.get(userId) { loadMyChats(userId) }

    suspend fun getReadStatus(localId: Int, messageId: String): ApiResult<DmReadStatus> {
        // Ids of zero or below are rejected without any network call.
        if (localId <= 0) return ApiResult.Error(null, "Message not sent yet")
        val res = try {
            val r = api.getReadStatus(localId)
            val data = r.data
            if (r.success && data != null) ApiResult.Success(data.toDomain())
            else ApiResult.Error(null, r.message ?: "Seen info unavailable")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
        if (res is ApiResult.Success) return res
        // On failure, fall back to the locally stored row.
        val row = withContext(Dispatchers.IO) { messageDao.getByServerId(localId) }
            ?: return res
        // Only the receiver and the read flag come from the local row. The fourth field is null.
        return ApiResult.Success(DmReadStatus(localId, row.receiverUserId, messageId, null, row.wasReadByReceiver))
    }

    fun hiddenFlow(senderId: Int, messageLocalId: Int): MutableStateFlow<Set<Int>> {
        val k = hiddenKey(senderId, messageLocalId)
        hiddenFlows[k]?.let { return it }
        val persisted = hiddenPrefs.getStringSet(hiddenKey(senderId, messageLocalId), null)
        // Stored entries that don't parse as Int are dropped. A missing key starts as an empty
        // set.
        val initial = persisted?.mapNotNullTo(mutableSetOf()) { it.toIntOrNull() } ?: emptySet()
        // If two callers race past the lookup above, getOrPut keeps whichever flow is stored
        // first, so every caller ends up observing the same flow.
        return hiddenFlows.getOrPut(k) { MutableStateFlow(initial) }
    }

    suspend fun isCached(senderId: Int, messageLocalId: Int, chatId: Int): Boolean = withContext(Dispatchers.IO) { messageDao.countByClientId(senderId, messageLocalId, chatId) > 0 }
}

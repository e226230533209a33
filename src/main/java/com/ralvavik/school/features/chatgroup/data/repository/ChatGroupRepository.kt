package com.ralvavik.school.features.chatgroup.data.repository

import android.content.Context
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toDomain
import com.ralvavik.school.features.chatgroup.data.mapper.toEntity
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupListItemDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.MarkGroupReadRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SendGroupMessageRequest
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessageStatus
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Group chat messages: Room holds the room (pending rows have negative ids), the server is
 * reached through [ChatGroupApi].
 */
@Singleton
class ChatGroupRepository @Inject constructor(
    internal val api: ChatGroupApi,
    internal val dao: ChatGroupMessageDao,
    private val okHttp: OkHttpClient,
    private val listCache: ListCache,
    @ApplicationContext private val appContext: Context,
) {
    // Caps the number of attachment fetches running at once.
    internal val attachmentLimiter = Semaphore(6)
    private val pendingIdMutex = Mutex()
    private val inFlight = ConcurrentHashMap.newKeySet<Int>()
    private val lastRefreshMs = ConcurrentHashMap<Int, Long>()

    // Inbox order: most unread first, then newest last message (none last), then name.
    private val inboxOrder = NameTiebreakComparator(
        LastMessageAtDescendingComparator(UnreadCountDescendingComparator()), String.CASE_INSENSITIVE_ORDER,
    )

    private fun inboxKey(userId: Int) = "group:inbox:$userId"

    /** The groups of [userId], in inbox order; the raw list is cached for [getCachedMyGroups]. */
    suspend fun getMyGroups(userId: Int): ApiResult<List<GroupChatItem>> = try {
        val res = api.getMyGroups(userId)
        if (!res.success) {
            ApiResult.Error(message = res.message ?: "Failed to load groups")
        } else {
            val dtos = res.data.orEmpty()
            listCache.putList(inboxKey(userId), ChatGroupListItemDto.serializer(), dtos)
            ApiResult.Success(dtos.map { it.toDomain() }.sortedWith(inboxOrder))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** The last cached group list of [userId] in inbox order, or null on a cache miss. */
    suspend fun getCachedMyGroups(userId: Int): List<GroupChatItem>? =
        listCache.getList(inboxKey(userId), ChatGroupListItemDto.serializer())?.map { it.toDomain() }?.sortedWith(inboxOrder)

    /**
     * Pulls the newest page of [chatGroupId] into Room (older cached rows and pending rows stay),
     * with the attachments the list response left out.
     */
    suspend fun refreshRoom(chatGroupId: Int, meUserId: Int): ApiResult<Unit> = try {
        val res = api.getMessages(chatGroupId, meUserId)
        if (!res.success) {
            ApiResult.Error(message = res.message ?: "Failed to load")
        } else {
            val dtos = res.data.orEmpty()
            val needFetch = dtos.filter { it.attachmentCount > 0 && !it.isDeleted && it.attachments == null }
            val fetched = if (needFetch.isEmpty()) emptyMap() else coroutineScope { fetchAttachments(needFetch, this@ChatGroupRepository) }
            val entities = dtos.map { dto ->
                val atts = dto.attachments?.map { it.toDomain() } ?: fetched[dto.id].orEmpty()
                dto.toDomain(if (dto.isDeleted) emptyList() else atts).toEntity()
            }
            withContext(Dispatchers.IO) { RoomRefreshAction(this@ChatGroupRepository, chatGroupId, entities)() }
            lastRefreshMs[chatGroupId] = System.currentTimeMillis()
            ApiResult.Success(Unit)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** True when [chatGroupId] was refreshed less than [ttlMs] ago. */
    fun refreshedWithin(chatGroupId: Int, ttlMs: Long): Boolean =
        lastRefreshMs[chatGroupId]?.let { System.currentTimeMillis() - it < ttlMs } ?: false

    /** Pending (unsent) rows of [meUserId]. */
    suspend fun countPending(meUserId: Int): Int =
        withContext(Dispatchers.IO) { dao.countPending(meUserId, GroupMessageStatus.PENDING.asString) }

    /**
     * Sends the pending texts of [meUserId] that are due; rows past the give-up time are failed
     * first. A network failure ends the run. Returns the number sent.
     */
    suspend fun flushPending(meUserId: Int): Int {
        val now = System.currentTimeMillis()
        val due = withContext(Dispatchers.IO) {
            dao.failExpiredPending(meUserId, Outbox.giveUpCutoffMs(now), GroupMessageStatus.PENDING.asString, GroupMessageStatus.FAILED.asString)
            dao.loadPendingDue(meUserId, Outbox.retryBeforeMs(now), GroupMessageStatus.PENDING.asString)
        }
        var sent = 0
        for (row in due) {
            if (row.id in inFlight || row.messageType != "text") continue
            val r = dispatchPendingText(row.id, row.chatGroupId, meUserId, row.messageText.orEmpty())
            if (r is ApiResult.Success) sent++ else if (r.isNetworkFailure()) break
        }
        return sent
    }

    /** Inserts an outgoing text as a PENDING row of [chatGroupId] and returns its (negative) id. */
    suspend fun enqueueLocalText(chatGroupId: Int, meUserId: Int, meName: String, text: String): Int =
        pendingIdMutex.withLock {
            val pendingId = withContext(Dispatchers.IO) { dao.nextPendingId() }
            val entity = ChatGroupMessageEntity(
                id = pendingId, chatGroupId = chatGroupId, senderUserId = meUserId,
                senderName = meName, senderImageUrl = null, messageText = text, messageType = "text",
                isPinned = false, isDeleted = false, readCount = 0, attachmentCount = 0,
                attachmentsJson = null, createdAtMs = System.currentTimeMillis(),
                status = GroupMessageStatus.PENDING.asString,
            )
            withContext(Dispatchers.IO) { dao.upsert(entity) }
            pendingId
        }

    /**
     * Sends an enqueued text; [ApiResult.Loading] while the same row is already being sent.
     * Success swaps the pending row for the server's id; a refusal (not a network failure)
     * marks it failed, a network failure leaves it pending for the next flush.
     */
    suspend fun dispatchPendingText(pendingId: Int, chatGroupId: Int, meUserId: Int, text: String): ApiResult<Int> {
        if (!inFlight.add(pendingId)) return ApiResult.Loading
        try {
            withContext(Dispatchers.IO) { dao.touchPending(pendingId, System.currentTimeMillis()) }
            val replyId = withContext(Dispatchers.IO) { replyToMessageIdOf(pendingId) }
            val result: ApiResult<Int> = try {
                val res = api.sendMessage(
                    SendGroupMessageRequest(
                        chatGroupId = chatGroupId, senderUserId = meUserId, messageText = text,
                        replyToMessageId = replyId, clientMessageId = "p${-pendingId}",
                    )
                )
                val data = res.data
                if (res.success && data != null) ApiResult.Success(data.messageId)
                else ApiResult.Error(message = res.message ?: "Send failed")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outbox.classify(e)
            }
            withContext(Dispatchers.IO) {
                if (result is ApiResult.Success) {
                    dao.getById(pendingId)?.let { row ->
                        dao.replacePendingWithConfirmed(pendingId, row.copy(id = result.data, status = GroupMessageStatus.SENT.asString))
                    }
                } else if (result is ApiResult.Error && !result.isNetworkFailure()) {
                    dao.updateStatus(pendingId, GroupMessageStatus.FAILED.asString)
                }
            }
            return result
        } finally {
            inFlight.remove(pendingId)
        }
    }

    /** Marks every message of [chatGroupId] read for [meUserId] on the server. */
    suspend fun markRead(chatGroupId: Int, meUserId: Int): ApiResult<Unit> = try {
        val res = api.markRead(MarkGroupReadRequest(chatGroupId, meUserId))
        if (res.success) ApiResult.Success(Unit) else ApiResult.Error(message = res.message ?: "Mark-read failed")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }
}

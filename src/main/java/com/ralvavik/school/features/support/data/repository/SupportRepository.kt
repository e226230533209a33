package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.support.data.local.SupportMessageDao
import com.ralvavik.school.features.support.data.local.SupportMessageEntity
import com.ralvavik.school.features.support.data.mapper.toDomain
import com.ralvavik.school.features.support.data.mapper.toEntity
import com.ralvavik.school.features.support.data.remote.SupportApi
import com.ralvavik.school.features.support.data.remote.dto.EditSupportMessageRequest
import com.ralvavik.school.features.support.data.remote.dto.MarkSeenRequest
import com.ralvavik.school.features.support.data.remote.dto.SendSupportMessageRequest
import com.ralvavik.school.features.support.data.remote.dto.SupportSenderDto
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.network.ApiResult
import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * As a singleton, the mutex, inFlight and seenAtById are shared by every caller in the process.
 */
@Singleton
class SupportRepository @Inject constructor(
    private val api: SupportApi,
    internal val dao: SupportMessageDao,
    // Offline / instant-render cache for the list-backed endpoints.
    private val listCache: ListCache,
) {

    // One pending-insert at a time so two rapid sends can't collide on a pendingId.
    private val pendingIdMutex = Mutex()

    // ══════════════════════════════════════════════════════════════════════
    // Local: Room-backed instant chat. ViewModels observe + write through here.
    // ═════════════════════════════════════════════════════════════════════

    /** Reactive list for one conversation — collect in the ViewModel, single source of truth. */
    fun observeConversation(meUserId: Int, otherUserId: Int): Flow<List<SupportMessage>> =
        dao.observeConversation(meUserId, otherUserId).map { rows -> rows.map { it.toDomain() } }

    /**
     * Background pull: fetches the server's conversation and writes it into Room (the live
     * Flow updates the UI). The seen time of every server message is recorded on the way.
     */
    suspend fun refreshConversation(meUserId: Int, otherUserId: Int, pageSize: Int = 200): ApiResult<Unit> = call {
        val res = api.getConversation(meUserId, otherUserId, pageSize)
        if (!res.success) return@call ApiResult.Error(message = res.message ?: "Failed to load")
        // Only positive ids with a seen time are recorded. Entries are never removed, and a
        // message without a seen time keeps any value stored earlier.
        val server = (res.data ?: emptyList())
            .map { it.toDomain() }
            .onEach { m -> m.seenAt?.takeIf { m.messageId > 0 }?.let { seenAtById[m.messageId] = it } }
            .sortedBy { it.createdAt }
            .map { it.toEntity() }
        withContext(Dispatchers.IO) {
            // Entities are passed oldest first, sorted by createdAt.
            dao.refreshConversationKeepingPending(meUserId, otherUserId, server)
        }
        ApiResult.Success(Unit)
    }

    // ─── Local outbox: instant render + at-least-once delivery ────────────

    // Outgoing text is inserted into Room as a PENDING bubble BEFORE the network call, so
    // it paints at once and is queued for sync (offline tolerant).
    // Per-message delivery state shown on the outgoing bubble.
    // 'pending' = queued / in-flight, 'sent' = server confirmed, 'failed' = gave up.
    private companion object {
        /**
         * These strings are written to Room and passed to the dao queries, so changing one leaves
         * existing rows with the old value.
         */
        const val STATUS_PENDING = "pending"
        const val STATUS_SENT = "sent"
        const val STATUS_FAILED = "failed"
    }

    /**
     * Seen times of server messages, keyed by message id, recorded on each
     * [refreshConversation].
     */
    internal val seenAtById = java.util.concurrent.ConcurrentHashMap<Int, Instant>()

    // Pending ids whose send is currently running, so a row is never sent twice at once.
    private val inFlight: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /**
     * Null until a refresh has recorded a seen time for this id.
     */
    fun seenAtOf(messageId: Int): Instant? = seenAtById[messageId]

    // Stable client-generated id so the server can dedupe a replay of the same message.
    // Derived from the pendingId and the row's persisted creation time.
    private suspend fun clientMessageId(pendingId: Int): String {
        // A discarded id can be handed out again, but the new row gets a new creation time, so its
        // key still differs.
        val ts = withContext(Dispatchers.IO) { dao.getById(pendingId)?.createdAtMs } ?: 0L
        // With pendingId -4 and createdAtMs 5000 this gives "p4-5000"; a missing row gives "p4-0".
        // The id and persisted time don't change, so every retry of one row sends the same key.
        return "p${-pendingId}-$ts"
    }

    /** Inserts an outgoing text as a pending row and returns its (local) pendingId. */
    suspend fun enqueueLocalText(
        meUserId: Int,
        otherUserId: Int,
        text: String,
        replyToMessageId: Int? = null,
        replyToText: String? = null,
        replyToSender: String? = null,
    ): Int = pendingIdMutex.withLock {
        // Local ids are negative so they never clash with server ids.
        val pendingId = withContext(Dispatchers.IO) { dao.nextPendingId() }
        val entity = SupportMessageEntity(
            pendingId, meUserId, otherUserId, "text", text,
            null, null, null, replyToMessageId, false, false,
            System.currentTimeMillis(), STATUS_PENDING, 0L, null,
            replyToText, replyToSender,
        )
        // The insert stays inside the mutex so the next enqueue's minId() already sees this row;
        // with ids {-3, 12} the next pendingId is -4, and on an empty table it is -1.
        withContext(Dispatchers.IO) { dao.upsert(entity) }
        pendingId
    }

    /** Sends an already-enqueued text; returns [ApiResult.Loading] while the same row is already being sent. */
    suspend fun dispatchPendingText(
        pendingId: Int,
        meUserId: Int,
        otherUserId: Int,
        text: String,
        replyToMessageId: Int? = null,
    ): ApiResult<Int> = withInFlight(pendingId) {
        sendTextInternal(pendingId, meUserId, otherUserId, text, replyToMessageId)
    }

    private suspend fun sendTextInternal(
        pendingId: Int,
        meUserId: Int,
        otherUserId: Int,
        text: String,
        replyToMessageId: Int? = null,
    ): ApiResult<Int> {
        withContext(Dispatchers.IO) { dao.touchPending(pendingId, System.currentTimeMillis()) }
        // A null argument falls back to the reply target stored on the row, so a re-send keeps the
        // original reply link.
        val replyId = replyToMessageId
            ?: withContext(Dispatchers.IO) { dao.getById(pendingId)?.replyToMessageId }
        val cid = clientMessageId(pendingId)
        val result = sendMessage(meUserId, otherUserId, text, replyToMessageId = replyId, clientId = cid)
        // Success swaps the negative pending row for the server's row. A network failure leaves it
        // pending for the next flush. Only a non-network Error marks it failed.
        if (result is ApiResult.Success) {
            withContext(Dispatchers.IO) { dao.replacePendingWithConfirmed(pendingId, result.data.toEntity()) }
        } else if (result is ApiResult.Error && !result.isNetworkFailure()) {
            // A definitive server rejection: stop retrying this row.
            withContext(Dispatchers.IO) { dao.updateStatus(pendingId, STATUS_FAILED) }
        }
        // Loading or any other non-terminal result is reported as an Error, so callers only ever
        // see Success or Error.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.messageId)
            is ApiResult.Error -> result
            else -> ApiResult.Error(message = "Send failed")
        }
    }

    /**
     * This removes the row whatever its status. A send already running for it still finishes on
     * its own.
     */
    suspend fun discardPending(pendingId: Int) {
        withContext(Dispatchers.IO) { dao.deleteById(pendingId) }
    }

    fun isInFlight(pendingId: Int): Boolean = inFlight.contains(pendingId)

    /**
     * Inline so the block can call suspend functions from inside this suspend wrapper.
     */
    private suspend inline fun withInFlight(pendingId: Int, block: () -> ApiResult<Int>): ApiResult<Int> {
        // add() is atomic on the concurrent set, so only one caller per pendingId gets past this;
        // the rest get Loading at once without touching Room or the network.
        if (!inFlight.add(pendingId)) return ApiResult.Loading
        try {
            return block()
        } finally {
            // Runs on success, error, exception and cancellation alike, so a row is never left
            // marked as in flight.
            inFlight.remove(pendingId)
        }
    }

    /** Re-sends a pending row, reading its receiver, text and reply target from Room. */
    suspend fun sendPending(pendingId: Int, meUserId: Int): ApiResult<Int> = withInFlight(pendingId) {
        // A row that was discarded meanwhile is reported as an Error and is never sent.
        val row = withContext(Dispatchers.IO) { dao.getById(pendingId) }
        if (row == null) {
            ApiResult.Error(message = "Pending row missing")
        } else {
            sendTextInternal(pendingId, meUserId, row.receiverUserId, row.text ?: "", row.replyToMessageId)
        }
    }

    /**
     * Only the status is reset; the row goes out again on the next flush that finds it due.
     */
    suspend fun requeueFailed(pendingId: Int) {
        withContext(Dispatchers.IO) { dao.updateStatus(pendingId, STATUS_PENDING) }
    }

    suspend fun countPending(meUserId: Int): Int =
        withContext(Dispatchers.IO) { dao.countPending(meUserId, STATUS_PENDING) }

    /**
     * Fails rows pending past the give-up cutoff, then sends the remaining due rows in order.
     * Stops at the first network failure. Returns the number of rows sent.
     */
    suspend fun flushPending(meUserId: Int): Int {
        val now = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            // Expired rows are failed before the due query, so they are never sent in this pass.
            // Both steps use the same now.
            dao.failExpiredPending(meUserId, Outbox.giveUpCutoffMs(now), STATUS_PENDING, STATUS_FAILED)
        }
        val due = withContext(Dispatchers.IO) { dao.loadPendingDue(meUserId, Outbox.retryBeforeMs(now), STATUS_PENDING) }
        var sent = 0
        for (row in due) {
            // Rows another caller is already sending are skipped, so they neither count as sent
            // nor come back as Loading.
            if (inFlight.contains(row.id)) continue
            val result = sendPending(row.id, meUserId)
            if (result is ApiResult.Success) {
                sent++
            } else if (result.isNetworkFailure()) {
                return sent
            }
        }
        return sent
    }

    // ══════════════════════════════════════════════════════════════════════
    // Remote
    // ══════════════════════════════════════════════════════════════════════

    // The sender list + its unread badge: cached per user so the chat list paints at once
    // and survives an outage.
    private fun sendersKey(myUserId: Int) = "support:senders:$myUserId"
    private fun unreadKey(myUserId: Int) = "support:unread:$myUserId"

    /**
     * The cached chat-list senders for [myUserId], already in display order, or null on a cache miss.
     */
    suspend fun getCachedSenders(myUserId: Int): List<SupportSender>? =
        // Same order as getSenders().
        listCache.getList(sendersKey(myUserId), SupportSenderDto.serializer())
            ?.map { it.toDomain() }
            ?.sortedWith(compareByDescending<SupportSender> { it.lastMessageTime }
                .thenByDescending { it.unreadCount }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.fullName })
    /**
     * Null on a cache miss, which is distinct from a cached 0.
     */
    suspend fun getCachedTotalUnread(myUserId: Int): Int? = listCache.getInt(unreadKey(myUserId))

    suspend fun getSenders(myUserId: Int): ApiResult<List<SupportSender>> = call {
        val res = api.getSenders(myUserId)
        if (!res.success) return@call ApiResult.Error(message = res.message ?: "Failed to load chat list")
        val dtos = res.data ?: emptyList()
        // Cache the raw wire shape; map to domain (and order) only the online result.
        listCache.putList(sendersKey(myUserId), SupportSenderDto.serializer(), dtos)
        ApiResult.Success(
            dtos.map { it.toDomain() }
                .sortedWith(compareByDescending<SupportSender> { it.lastMessageTime }
                    .thenByDescending { it.unreadCount }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.fullName })
        )
    }

    suspend fun getConversation(
        senderUserId: Int,
        receiverUserId: Int,
        pageSize: Int = 200,
    ): ApiResult<List<SupportMessage>> = call {
        val res = api.getConversation(senderUserId, receiverUserId, pageSize)
        if (!res.success) return@call ApiResult.Error(message = res.message ?: "Failed to load messages")
        ApiResult.Success(
            (res.data ?: emptyList())
                .map { it.toDomain() }
                .filterNot { it.isDeleted } // deleted messages are not rendered
                .sortedBy { it.createdAt }
        )
    }

    /** Re-reads the chat list of [myUserId] (after a delete) so the cached inbox snippets follow the server. */
    suspend fun reconcileInbox(myUserId: Int) {
        getSenders(myUserId)
    }

    /** Total unread count for [myUserId]; the value is also cached for offline use. */
    suspend fun getTotalUnread(myUserId: Int): ApiResult<Int> = call {
        val res = api.getTotalUnread(myUserId)
        // Null data is treated and cached as 0 unread.
        if (!res.success) return@call ApiResult.Error(message = res.message ?: "Failed")
        (res.data ?: 0).also { listCache.putInt(unreadKey(myUserId), it) }.let { ApiResult.Success(it) }
    }

    /**
     * Sends one message and returns the created message. [clientId] is a stable
     * client-generated dedupe key; a random one is used when it is null.
     */
    suspend fun sendMessage(
        senderUserId: Int,
        receiverUserId: Int,
        text: String?,
        mediaUrl: String? = null,
        mediaFileName: String? = null,
        mediaFileSize: Long? = null,
        messageType: String = "text",
        replyToMessageId: Int? = null,
        clientId: String? = null,
    ): ApiResult<SupportMessage> = call {
        val req = SendSupportMessageRequest(
            senderUserId = senderUserId,
            receiverUserId = receiverUserId,
            messageType = messageType,
            text = text,
            mediaUrl = mediaUrl,
            mediaFileName = mediaFileName,
            mediaFileSize = mediaFileSize,
            replyToMessageId = replyToMessageId,
            clientMessageId = clientId ?: java.util.UUID.randomUUID().toString(),
        )
        val res = api.sendMessage(req)
        val data = res.data
        // A success flag with no data still counts as a failed send.
        if (!res.success || data == null) return@call ApiResult.Error(message = res.message ?: "Send failed")
        ApiResult.Success(data.toDomain())
    }

    /** Marks the conversation between the two users as seen on the server. */
    suspend fun markSeen(senderUserId: Int, receiverUserId: Int): ApiResult<Unit> = call {
        val res = api.markSeen(MarkSeenRequest(senderUserId, receiverUserId))
        if (!res.success) return@call ApiResult.Error(message = res.message ?: "Mark-seen failed")
        ApiResult.Success(Unit)
    }

    /**
     * The contactable admins/staff: the backend's agents list, or, when that is empty or
     * fails, the admins (type 2) plus staff (type 1) of [schoolId].
     */
    suspend fun getContactableAdmins(schoolId: Int): ApiResult<List<AdminContact>> = call {
        // The backend's "agents" list; a failure here only falls through to the fallback.
        val agents = runCatching { api.getAgents().data }.getOrNull().orEmpty()
            .filter { it.id > 0 && it.fullName.isNotBlank() }
        // A non-empty agents list wins outright, and the school's users are then never fetched.
        if (agents.isNotEmpty()) {
            return@call ApiResult.Success(
                agents.map { AdminContact(it.id, it.fullName, it.imageUrl, it.userTypeName) }
                    .sortedBy { it.fullName.lowercase() },
            )
        }
        // Fallback: the selected school's admins + staff by user type (admin = 2, staff = 1).
        val admins = api.getUsersByType(schoolId, 2)
        val staff = api.getUsersByType(schoolId, 1)
        // distinctBy keeps the first occurrence, so a user returned as both admin and staff keeps
        // the admin entry. Null data from either call counts as empty.
        val merged = ((admins.data ?: emptyList()) + (staff.data ?: emptyList()))
            .distinctBy { it.id }
            .filter { it.id > 0 && it.fullName.isNotBlank() } // a valid admin/staff; no role filter
            .map { AdminContact(it.id, it.fullName, it.imageUrl, it.userTypeName) }
            .sortedBy { it.fullName.lowercase() }
        ApiResult.Success(merged)
    }

    /**
     * Server-side delete of [messageId]. A CancellationException propagates; any other
     * failure is classified into an Error.
     */
    suspend fun deleteMessage(messageId: Int): ApiResult<Unit> {
        try {
            val res = api.deleteMessage(messageId)
            if (!res.success) return ApiResult.Error(message = res.message ?: "Delete failed")
            return ApiResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e                                    // preserve cooperative cancellation
        } catch (e: Exception) {
            return Outbox.classify(e)
        }
    }

    /**
     * Edits a message on the server. The Room row is updated first so the bubble paints
     * already-edited, then reverted on failure — same optimistic pattern as [deleteForEveryone].
     */
    suspend fun editMessage(messageId: Int, userId: Int, text: String): ApiResult<Unit> {
        // The row is read before the local update, so a failed server edit can restore both the
        // old text and the old editedAt.
        val original = withContext(Dispatchers.IO) { dao.getById(messageId) }
            ?: return ApiResult.Error(message = "Message not found")
        withContext(Dispatchers.IO) {
            dao.updateText(messageId, text.trim(), System.currentTimeMillis())
        }
        val result = call {
            val res = api.editMessage(EditSupportMessageRequest(messageId, userId, text))
            if (!res.success) ApiResult.Error(message = res.message ?: "Edit failed")
            else ApiResult.Success(Unit)
        }
        // Only an Error reverts the row. A Success keeps the locally applied edit.
        if (result is ApiResult.Error) {
            withContext(Dispatchers.IO) {
                dao.updateText(messageId, original.text, original.editedAtMs)
            }
        }
        return result
    }

    // ── Local offline mutations ───────────────────────────

    /**
     * Deletes ONLY the local Room row; the message may reappear on a later resync.
     */
    suspend fun deleteForMe(messageId: Int) {
        // The row is removed with no server call, so the next replaceConversation can bring it
        // back.
        withContext(Dispatchers.IO) { dao.deleteById(messageId) }
    }

    /**
     * Deletes a message for everyone: the row is marked deleted locally first, then the server
     * delete runs; on failure the local mark is undone. Returns the server result so the caller
     * can act only on Success.
     */
    suspend fun deleteForEveryone(messageId: Int): ApiResult<Unit> = run {
        // Optimistic: stamp is_deleted now so the bubble collapses instantly; revert on failure.
        withContext(Dispatchers.IO) { dao.markDeleted(messageId) }
        // deleteMessage turns any non-cancellation exception into an Error, so the revert below
        // runs for both rejections and network failures.
        val result = deleteMessage(messageId)
        if (result is ApiResult.Error) {
            withContext(Dispatchers.IO) { dao.unmarkDeleted(messageId) }
        }
        result
    }

    /**
     * Local text search over one conversation; the trimmed query is passed to Room as a bind arg.
     * A blank query returns an empty list.
     */
    suspend fun search(
        meUserId: Int,
        otherUserId: Int,
        query: String,
    ): List<SupportMessage> {
        // Trimming first means a whitespace-only query counts as blank.
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        return withContext(Dispatchers.IO) { dao.search(meUserId, otherUserId, q) }
            .map { it.toDomain() }
            .sortedWith(compareBy<SupportMessage> { it.createdAt }.thenBy { it.messageId })
    }

    /**
     * On the JVM, coroutine cancellation is this same exception type. It is rethrown rather than
     * classified, so a cancelled caller isn't handed an Error.
     */
    private inline fun <T> call(block: () -> ApiResult<T>): ApiResult<T> = try {
        block()
    } catch (e: CancellationException) {
        throw e                                    // preserve cooperative cancellation
    } catch (e: Exception) {
        Outbox.classify(e)
    }
}

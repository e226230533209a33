/*
 * Connects the direct-message server API to a local database mirror, an inbox list cache, and
 * per-conversation sets of messages hidden on this device, which are kept in shared preferences.
 * Outgoing messages are first stored as PENDING rows under a locally chosen id. They are later
 * sent through sendPending or flushPending, which route each row to sendTextInternal or
 * sendMediaInternal; the shared inFlight set stops two sends of the same id from running together.
 * Edits, deletes and pins change the local row first and undo that change when the server returns
 * an error. Incoming pages are filtered against the hidden set, completed by withAttachments and
 * stored, and the observe methods combine database flows with that same hidden set.
 */
package com.ralvavik.school.features.directmessage.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.fastopen.ChatPages
import com.ralvavik.school.core.fastopen.DeltaLists
import com.ralvavik.school.core.media.ImagePrep
import com.ralvavik.school.core.media.MediaTrace
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.core.media.SentVideoFrames
import com.ralvavik.school.core.media.SourceRef
import com.ralvavik.school.core.media.VideoPrep
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.UploadCancel
import com.ralvavik.school.core.outbox.UploadFailures
import com.ralvavik.school.core.outbox.UploadPause
import com.ralvavik.school.core.outbox.UploadProgress
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.core.poll.SharedCall
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.core.upload.ChunkUploader
import com.ralvavik.school.core.upload.ChunkUploader.ChunkRejected
import com.ralvavik.school.core.upload.SegmentedVideoUpload
import dagger.hilt.android.qualifiers.ApplicationContext
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.chatcommon.presentation.ChatFiles
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.parseDmAttachmentsJson
import com.ralvavik.school.features.directmessage.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.data.mapper.toEntity
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.AddDmAttachmentRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.ClearDmConversationRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.DeleteDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectChatItemDto
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import com.ralvavik.school.features.directmessage.data.remote.dto.EditDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.MarkAllReadDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.SendDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.TogglePinDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.UploadDmMediaDataDto
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import com.ralvavik.school.features.directmessage.domain.model.DmReadStatus
import com.ralvavik.school.features.directmessage.domain.model.DmStatus
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.ActiveAccount
import java.io.File
import java.io.IOException
import java.time.Instant
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Response

/**
 * Bound as a singleton, so every caller shares the inFlight set, hiddenFlows, lastRefreshMs and
 * attachmentLimiter held by this one instance.
 */
@Singleton
class DirectMessageRepository @Inject constructor(
    internal val api: DirectMessageApi,
    internal val dao: DirectMessageDao,
    internal val okHttp: OkHttpClient,
    private val listCache: ListCache,
    @ApplicationContext internal val appContext: Context,
) {

    /**
     * Held while a pending id is chosen and its row inserted, so two enqueues running at once
     * cannot both pick the same next id before either row exists.
     */
    private val pendingIdMutex = Mutex()
    /**
     * Stores the persisted hidden-id sets, one string set per hiddenKey; hiddenFlow reads it once
     * per key to seed the in-memory flow.
     */
    internal val hiddenPrefs: SharedPreferences =
        appContext.getSharedPreferences("dm_hidden", Context.MODE_PRIVATE)

    // Caps the number of attachment transfers running at once.
    private val attachmentLimiter = Semaphore(6)
    private val trimScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Delta-syncs the inbox: asks the cache for the marker of what it already holds, fetches only
     * changes since then, merges them into the cached list and returns the merged list sorted. An
     * unsuccessful response yields Error with the server's message; thrown exceptions go through
     * Outbox.classify.
     */
    private suspend fun fetchMyChats(userId: Int): ApiResult<List<DirectChatItem>> {
        return try {
            // The cache key includes the user id, so two accounts on one device never merge into
            // each other's inbox.
            val key = "dm:inbox:$userId"
            val since = DeltaLists.sinceFor(listCache, key, DirectChatItemDto.serializer())
            val delta = api.getMyChats(userId, since)
            if (!delta.success) {
                return ApiResult.Error(message = delta.message ?: "Failed to load chats")
            }
            // Rows are matched by friendUserId, so a changed entry for an existing friend replaces
            // the cached one instead of adding a duplicate.
            val merged = DeltaLists.apply(
                cache = listCache,
                key = key,
                serializer = DirectChatItemDto.serializer(),
                dto = delta,
                idOf = { dto -> dto.friendUserId.toString() }
            )
            ApiResult.Success(sortInbox(merged))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }

    /**
     * Server first, local second: the local clear runs only after the server confirms, so a failed
     * call leaves the stored conversation untouched.
     */
    suspend fun clearConversation(userId: Int, friendUserId: Int): ApiResult<Unit> {
        val result = try {
            val response = api.clearConversation(ClearDmConversationRequest(meUserId = userId, otherUserId = friendUserId))
            if (!response.success) {
                ApiResult.Error(message = response.message ?: "Clear failed")
            } else {
                ApiResult.Success(Unit)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
        if (result is ApiResult.Success) {
            withContext(Dispatchers.IO) {
                clearConversationBlock(userId, friendUserId)
            }
        }
        return result
    }

    /**
     * Ids of sends now running. add returns false when the id is already there, which is the guard
     * used by dispatchPendingText and sendPending; flushPending also skips ids found here.
     */
    val inFlight = ConcurrentHashMap.newKeySet<Int>()

    /** True while this send is being handed to the server right now. */
    fun isDispatching(messageId: Int): Boolean = inFlight.contains(messageId)

    /** Client-side id of a pending message: "p", the negated id, then its creation time (0 if unknown). */
    suspend fun clientMessageId(messageId: Int): String {
        // Reads the stored creation time of the row; null becomes 0 below.
        val created = withContext(Dispatchers.IO) { clientMessageCreatedBlock(messageId) }
        // Example: pending id -7 created at 12345 ms gives "p7-12345"; an unknown time gives
        // "p7-0".
        return "p" + -messageId + "-" + (created ?: 0L)
    }

    /**
     * Applies the edit locally before the server call and puts back the saved row if the server
     * returns Error, so the UI shows the new text at once.
     */
    suspend fun editMessage(messageId: Int, userId: Int, text: String): ApiResult<Unit> {
        val trimmed = text.trim()
        // Non-positive ids are local pending rows the server does not know, and blank text is
        // rejected after trimming.
        if (messageId <= 0 || trimmed.isEmpty()) return ApiResult.Error(message = "Nothing to edit")
        val before = withContext(Dispatchers.IO) { editMessageBefore(this@DirectMessageRepository, messageId) }
            ?: return ApiResult.Error(message = "Message not found")
        // Compared after trimming: editing stored "hi" to "hi " returns Success without touching
        // the row or the network.
        if (before.messageText == trimmed) return ApiResult.Success(Unit) // no-op
        withContext(Dispatchers.IO) { editMessageText(this@DirectMessageRepository, messageId, trimmed) }
        val result = try {
            val dto = api.edit(EditDmRequest(messageId, userId, trimmed))
            if (!dto.success) ApiResult.Error(message = dto.message ?: "Edit failed") else ApiResult.Success(Unit)
        } catch (c: CancellationException) { throw c } catch (e: Exception) { Outbox.classify(e) }
        if (result is ApiResult.Error) {
            // before holds the whole row as it was read prior to the edit, so the restore brings
            // back the old state, not only the old text.
            withContext(Dispatchers.IO) { editMessageRestore(this@DirectMessageRepository, messageId, before) }
        }
        return result
    }

    /**
     * Delete a message for both chat users.
     */
    suspend fun deleteForEveryone(messageId: Int, userId: Int): ApiResult<Unit> {
        // Ids of zero or below are pending rows that never reached the server.
        if (messageId <= 0) return ApiResult.Error(message = "Message not sent yet")
        // Removed locally first so the message disappears at once; restoreForEveryoneBlock brings
        // it back only if the result is Error.
        withContext(Dispatchers.IO) { deleteForEveryoneBlock(messageId) }
        val result = try {
            val dto = api.delete(DeleteDmRequest(messageId, userId))
            if (dto.success) ApiResult.Success(Unit) else ApiResult.Error(message = dto.message ?: "Delete failed")
        } catch (c: CancellationException) { throw c } catch (e: Exception) { Outbox.classify(e) }
        if (result is ApiResult.Error) {
            // The server refused the delete, so bring the local copy back
            withContext(Dispatchers.IO) { restoreForEveryoneBlock(messageId) }
        }
        return result
    }

    /**
     * Hide one message from this user only.
     *
     * The local hide is always applied first; the server is not told (see below).
     */
    suspend fun discardPending(pendingId: Int) = withContext(Dispatchers.IO) { discardPendingBlock(pendingId) }

    /**
     * Runs the download on the IO dispatcher; note the block takes the name before the URL, the
     * reverse of this method's order.
     */
    suspend fun downloadToCache(absUrl: String, suggestedName: String): File? =
        withContext(Dispatchers.IO) { downloadToCacheBlock(this@DirectMessageRepository, suggestedName, absUrl) }

    /**
     * The local hide runs on the IO dispatcher for every id, positive or not, and the method then
     * returns without calling the server.
     */
    suspend fun deleteForMe(meUserId: Int, otherUserId: Int, messageId: Int) {
        withContext(Dispatchers.IO) { deleteForMe(this@DirectMessageRepository, messageId, meUserId, otherUserId) }
        if (messageId <= 0) return // never sent — nothing to tell the server
        // This backend's DeleteDmRequest has no delete-for-me flag (a call would delete for everyone):
        // the hide stays on this phone.
        return
        val result = try {
            val dto = api.delete(DeleteDmRequest(messageId, meUserId))
            if (dto.success) ApiResult.Success(Unit) else ApiResult.Error(message = dto.message ?: "Delete failed")
        } catch (c: CancellationException) { throw c } catch (e: Exception) { Outbox.classify(e) }
        if (result is ApiResult.Error) {
            // The local hide stays even when the server call failed
            Log.w("DmDelete", "delete for me stays on this phone: ${result.message}")
        }
    }

    /** Sends a pending text unless a send for the same message is already in flight. */
    suspend fun dispatchPendingText(
        messageId: Int, accountId: Int, receiverUserId: Int, text: String, schoolId: Int,
    ): ApiResult<Int> {
        // Loading means another send of this id is already running; the caller gets no send result
        // from this call.
        if (!inFlight.add(messageId)) return ApiResult.Loading
        return try {
            sendTextInternal(messageId, accountId, receiverUserId, text, schoolId)
        } finally {
            // Removed in finally so an exception or cancellation never leaves the id blocked for
            // later sends.
            inFlight.remove(messageId)
        }
    }


    /**
     * Stores a picked file as a PENDING media message and returns its pending id for a later send.
     * The file is copied before the mutex is taken, so a slow copy does not hold up other
     * enqueues; the row carries one attachment whose id and messageId both equal the pending id.
     */
    suspend fun enqueueLocalMedia(
        senderUserId: Int,
        receiverUserId: Int,
        senderName: String,
        fileUri: Uri,
        kind: String,
        caption: String?,
        replyToMessageId: Int? = null,
        replyToPreview: String? = null,
        replyToSender: String? = null,
    ): Int {
        // If the copy fails an IOException is thrown and no row or id is created.
        val localFile = withContext(Dispatchers.IO) { copyLocalMediaFile(this@DirectMessageRepository, fileUri) }
            ?: throw IOException("Could not read selected file")
        // Prefers the display name of the picked URI; the name of the copy is used when none is
        // available.
        val fileName = ChatFiles.displayName(appContext, fileUri) ?: localFile.name
        val now = System.currentTimeMillis()
        pendingIdMutex.withLock {
            val pendingId = withContext(Dispatchers.IO) { nextLocalMediaPendingId(this@DirectMessageRepository) }
            // Drops any progress or pause state keyed to this id so the new row starts with
            // neither.
            UploadProgress.clear(pendingId)
            UploadPause.resume(pendingId)

            val localUri = "file://${localFile.absolutePath}"
            // The size comes from the copy in app storage, not from the original URI.
            val sizeBytes = localFile.length()
            val entity = DirectMessageEntity(
                id = pendingId,
                senderUserId = senderUserId,
                senderName = senderName,
                senderImageUrl = null,
                receiverUserId = receiverUserId,
                messageText = caption,
                messageType = kind,
                isDeleted = false,
                wasReadByReceiver = false,
                attachmentCount = 1,
                attachmentsJson = listOf(
                    DmAttachment(
                        id = pendingId,
                        messageId = pendingId,
                        attachmentType = kind,
                        filePath = localUri,
                        fileName = fileName,
                        fileSize = sizeBytes,
                        thumbnailUrl = null,
                    )
                ).toAttachmentsJsonOrNull(),
                createdAtMs = now,
                status = DmStatus.PENDING.asString,
                replyToMessageId = replyToMessageId,
                replyToText = replyToPreview,
                replyToSender = replyToSender,
            )
            withContext(Dispatchers.IO) {
                upsertLocalMedia(this@DirectMessageRepository, entity)
            }
            return pendingId
        }
    }

    /**
     * Same flow as enqueueLocalMedia without a file: type "text" and attachmentCount 0 make
     * sendPending route the row to sendTextInternal.
     */
    suspend fun enqueueLocalText(
        senderUserId: Int,
        receiverUserId: Int,
        senderName: String,
        text: String,
        replyToMessageId: Int? = null,
        replyToPreview: String? = null,
        replyToSender: String? = null,
    ): Int {
        pendingIdMutex.withLock {
            val pendingId = withContext(Dispatchers.IO) { nextLocalTextPendingId(this@DirectMessageRepository) }
            UploadProgress.clear(pendingId)
            UploadPause.resume(pendingId)
            val entity = DirectMessageEntity(
                id = pendingId,
                senderUserId = senderUserId,
                senderName = senderName,
                senderImageUrl = null,
                receiverUserId = receiverUserId,
                messageText = text,
                messageType = "text",
                isDeleted = false,
                wasReadByReceiver = false,
                attachmentCount = 0,
                attachmentsJson = null,
                createdAtMs = System.currentTimeMillis(),
                status = DmStatus.PENDING.asString,
                replyToMessageId = replyToMessageId,
                replyToText = replyToPreview,
                replyToSender = replyToSender,
            )
            withContext(Dispatchers.IO) {
                upsertLocalText(this@DirectMessageRepository, entity)
            }
            return pendingId
        }
    }

    /** Pass-through unless [e] is a network fault; otherwise the failure is recorded for [pendingId].
     *
     * Nothing is recorded if [pendingId] belongs to a different account than [ActiveAccount] holds. */
    suspend fun failUnlessNetwork(pendingId: Int, e: ApiResult.Error, retryViaPoster: Boolean = false): ApiResult.Error {
        // Network failures come back untouched and the row stays PENDING, so a later flushPending
        // tries it again; any other error marks the row FAILED and records its message.
        if (e.isNetworkFailure()) return e
        val ownerId = withContext(Dispatchers.IO) { loadPendingEntity(pendingId)?.senderUserId }
        // A row owned by another account keeps its status and gets no failure message.
        if (ActiveAccount.isOther(ownerId)) return e
        UploadFailures.set(pendingId, e.message)
        withContext(Dispatchers.IO) { dao.updateStatus(pendingId, DmStatus.FAILED.asString) }
        return e
    }

    /** Id of the first unread message, or null when there is none. */
    suspend fun firstUnreadId(contactId: Int, lastSeenId: Int): Int? {
        // takeIf turns a zero or negative id into null, so callers get either a positive id or
        // null.
        return withContext(Dispatchers.IO) {
            dao.firstUnreadId(contactId, lastSeenId)
        }?.takeIf { it > 0 }
    }

    /**
     * One flow per hiddenKey, created on first use by hiddenFlow and then shared by every observer
     * and filter of that conversation.
     */
    private val hiddenFlows = ConcurrentHashMap<String, MutableStateFlow<Set<Int>>>()
    /**
     * Keyed by user id; getMyChats hands fetchMyChats to it, while reconcileInbox calls
     * fetchMyChats directly.
     */
    private val sharedChats = SharedCall<Int, ApiResult<List<DirectChatItem>>>()

    /**
     * Sends the rows of [userId] that are due now, in order. Rows already in
     * flight or paused are skipped, other failures are passed over, and a
     * network failure ends the run.
     *
     * Returns the number of messages sent this invocation.
     */
    suspend fun flushPending(userId: Int, schoolId: Int = 0): Int {
        // One timestamp for the whole run, so expiry and due-row selection use the same moment.
        val cycle = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            // Rows older than the give-up cutoff turn from PENDING to FAILED before the due rows
            // are loaded, so expired rows are not sent in this run.
            dao.failExpiredPending(userId, Outbox.giveUpCutoffMs(cycle), DmStatus.PENDING.asString, DmStatus.FAILED.asString)
        }
        val rows = withContext(Dispatchers.IO) {
            loadDuePending(userId, cycle)
        }
        var sent = 0
        for (row in rows) {
            if (row.id in inFlight) continue
            // A paused row is skipped; the rest still flush.
            if (UploadPause.isPaused(row.id)) continue
            // sendPending checks inFlight again and returns Loading if another send of the row
            // began after the check above; the empty lambda ignores progress.
            val r = sendPending(row.id, userId, schoolId) { }
            if (r is ApiResult.Success) {
                sent++
                continue
            }
            // After a network failure the remaining rows would fail the same way, so the run
            // stops; other errors only skip that row.
            if (r.isNetworkFailure()) break
        }
        return sent
    }

    suspend fun forwardAttachment(
        senderId: Int, receiverId: Int, senderName: String,
        senderSchoolId: Int, attachment: DmAttachment, caption: String?
    ): ApiResult<Unit> {
        // Built once, outside the retry block, so every attempt sends the same client id. Example:
        // attachment 42 gives "fwd-42-" followed by the current milliseconds.
        val clientId = "fwd-${attachment.id}-${System.currentTimeMillis()}"
        // The same client ID is reused for every attempt. The API has no forward call: the message
        // is sent, then the already uploaded file is attached to it.
        return Outbox.retryNetwork(3) {
            val sent = api.send(
                SendDmRequest(senderId, receiverId, caption.orEmpty(), attachment.attachmentType, null, senderSchoolId, clientId)
            )
            // A success without a message id counts as failure, so addAttachment never runs
            // without a target message.
            val messageId = sent.data?.messageId
            if (!sent.success || messageId == null) return@retryNetwork ApiResult.Error(null, sent.message ?: "Failed")
            val resp = api.addAttachment(
                AddDmAttachmentRequest(messageId, attachment.attachmentType, attachment.filePath, attachment.fileName, attachment.fileSize)
            )
            if (resp.success) ApiResult.Success(Unit) else ApiResult.Error(null, resp.message ?: "Failed")
        }
    }

    /**
     * Reads only the cache, with no network call; null when nothing is cached for this user. The
     * result is sorted like a fetched inbox.
     */
    suspend fun getCachedMyChats(userId: Int): List<DirectChatItem>? =
        listCache.getList("dm:inbox:$userId", DirectChatItemDto.serializer())?.let { sortInbox(it) }

    suspend fun getMyChats(userId: Int) = sharedChats.get(userId) { fetchMyChats(userId) }

    /** Re-reads the inbox of [userId] (after a delete) so the cached snippets follow the server. */
    suspend fun reconcileInbox(userId: Int) {
        fetchMyChats(userId)
    }

    /** Pending (unsent) rows of [meUserId]. */
    suspend fun countPending(meUserId: Int): Int = withContext(Dispatchers.IO) { countPendingBlock(meUserId) }

    /** True when the conversation was refreshed less than [ttlMs] ago. */
    fun refreshedWithin(meUserId: Int, otherUserId: Int, ttlMs: Long): Boolean =
        lastRefreshMs["$meUserId:$otherUserId"]?.let { System.currentTimeMillis() - it < ttlMs } ?: false

    /**
     * Asks the server first; on any Error it builds a status from the stored row instead, with the
     * receiver id and wasReadByReceiver and null in the fourth field. With no stored row, the
     * server's error is returned.
     */
    suspend fun getReadStatus(messageId: Int, receiverName: String): ApiResult<DmReadStatus> {
        if (messageId <= 0) return ApiResult.Error(null, "Message not sent yet")
        val res = try {
            val r = api.getReadStatus(messageId)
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
        val row = withContext(Dispatchers.IO) { getCachedById(messageId) }
            ?: return res
        return ApiResult.Success(DmReadStatus(messageId, row.receiverUserId, receiverName, null, row.wasReadByReceiver))
    }

    /**
     * Returns the existing flow for the key if there is one; otherwise it seeds a new one from the
     * persisted set and skips entries that are not numbers. getOrPut on the concurrent map keeps
     * the first stored flow if two threads race.
     */
    fun hiddenFlow(meUserId: Int, otherUserId: Int): MutableStateFlow<Set<Int>> {
        val k = hiddenKey(meUserId, otherUserId)
        hiddenFlows[k]?.let { return it }
        val persisted = hiddenPrefs.getStringSet(hiddenKey(meUserId, otherUserId), null)
        val initial = persisted?.mapNotNullTo(mutableSetOf()) { it.toIntOrNull() } ?: emptySet()
        return hiddenFlows.getOrPut(k) { MutableStateFlow(initial) }
    }

    /**
     * True when the row exists in the local mirror for this pair.
     */
    suspend fun isCached(meUserId: Int, otherUserId: Int, messageId: Int): Boolean = withContext(Dispatchers.IO) { dao.containsId(meUserId, otherUserId, messageId) > 0 }

    /** The conversation, oldest first, without the messages hidden on this device. */
    fun observeMessages(meUserId: Int, otherUserId: Int): Flow<List<DirectMessage>> =
        combine(dao.observeConversation(meUserId, otherUserId), hiddenFlow(meUserId, otherUserId)) { rows, hidden -> conversationMessagesExcluding(rows, hidden) }

    /** The newest [limit] messages of the conversation, oldest first, without hidden ones. */
    fun observeConversation(meUserId: Int, otherUserId: Int, limit: Int): Flow<List<DirectMessage>> =
        combine(DirectMessageRepositoryObserveConversationMap(dao.observeConversationLatest(meUserId, otherUserId, limit)), hiddenFlow(meUserId, otherUserId)) { rows, hidden -> conversationMessagesExcluding(rows, hidden) }

    /** Pinned messages of the conversation, oldest first, without hidden ones. */
    fun observePinned(meUserId: Int, otherUserId: Int): Flow<List<DirectMessage>> =
        combine(dao.observePinned(meUserId, otherUserId), hiddenFlow(meUserId, otherUserId)) { rows, hidden -> pinnedMessagesExcluding(rows, hidden) }

    suspend fun countCached(meUserId: Int, otherUserId: Int): Int = withContext(Dispatchers.IO) { countCachedBlock(meUserId, otherUserId) }

    suspend fun countNewerThan(meUserId: Int, otherUserId: Int, id: Int): Int = withContext(Dispatchers.IO) { countNewerThanBlock(meUserId, otherUserId, id) }

    /** Puts a failed row back to pending before it is sent again. */
    suspend fun requeueFailed(pendingId: Int) = withContext(Dispatchers.IO) { dao.updateStatus(pendingId, DmStatus.PENDING.asString) }


    /**
     * Filled by refreshConversation and read by refreshedWithin. It lives in memory only, so after
     * a restart every conversation counts as not refreshed.
     */
    val lastRefreshMs = ConcurrentHashMap<String, Long>()

    /**
     * Pages backwards from the oldest stored server id and returns how many rows were saved. With
     * no server row stored yet there is no cursor, and it returns Success(0) without a call.
     */
    suspend fun loadOlderPage(
        currentUserId: Int,
        teacherId: Int,
        pageSize: Int = 50,
    ): ApiResult<Int> {
        return try {
            val beforeId = withContext(Dispatchers.IO) {
                dao.oldestServerId(currentUserId, teacherId)
            }
            if (beforeId == null) return ApiResult.Success(0)

            val response = api.getConversation(
                currentUserId,
                teacherId,
                pageSize,
                beforeId,
            )
            if (!response.success) {
                return ApiResult.Error(message = response.message ?: "Failed to load")
            }
            val hidden = hiddenFlow(currentUserId, teacherId).value
            val messages = (response.data ?: emptyList())
                .filter { !hidden.contains(it.id) && it.id < beforeId }
            if (messages.isEmpty()) return ApiResult.Success(0)
            val withAtts = withAttachments(messages)
            val entities = withAtts.map { it.toEntity() }
            withContext(Dispatchers.IO) {
                saveOlderPage(entities)
            }
            ApiResult.Success(entities.size)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }

    /**
     * The local read marks change only after the server accepts; note that senderId is passed as
     * meUserId and receiverId as otherUserId.
     */
    suspend fun markAllRead(senderId: Int, receiverId: Int): ApiResult<Unit> {
        return try {
            val response = api.markAllRead(MarkAllReadDmRequest(senderId, receiverId))
            if (!response.success) {
                ApiResult.Error(message = response.message ?: "Mark-read failed")
            } else {
                withContext(Dispatchers.IO) {
                    markReadBy(otherUserId = receiverId, meUserId = senderId)
                }
                ApiResult.Success(Unit)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }

    /**
     * Fetches messages newer than the newest stored row, or the first page when there is no usable
     * cursor. The rows are then filtered against the hidden set, given attachments, sorted by id
     * and stored. The refresh time is recorded only after a successful save.
     */
    suspend fun refreshConversation(
        currentUserId: Int,
        teacherId: Int,
        perPage: Int = 50,
    ): ApiResult<Unit> {
        return try {
            val afterId = withContext(Dispatchers.IO) {
                // If the newest stored row is a pending one with a negative id, takeIf yields null
                // and ChatPages starts from firstPage instead of paging after an id.
                dao.observeConversationLatest(currentUserId, teacherId, 1).first().firstOrNull()?.id?.takeIf { it > 0 }
            }
            val outcome = ChatPages.newest(
                since = afterId,
                keyOf = { it.id },
                nextPage = { after ->
                    api.getConversation(currentUserId, teacherId, perPage, afterId = after)
                },
                firstPage = {
                    api.getConversation(currentUserId, teacherId, perPage)
                },
                pageSize = perPage,
            )
            // An unsuccessful outcome returns Error at once, and nothing is written locally.
            val page = outcome.getOrElse {
                return ApiResult.Error(message = it.message ?: "Failed to load")
            }
            val hidden = hiddenFlow(currentUserId, teacherId).value
            val sorted = withAttachments(page.rows.filter { !hidden.contains(it.id) })
                .sortedWith(compareBy<DirectMessage> { it.id })
                .map { it.toEntity() }
            withContext(Dispatchers.IO) {
                refreshConversationKeeping(currentUserId, teacherId, sorted)
            }
            lastRefreshMs["$currentUserId:$teacherId"] = System.currentTimeMillis()
            ApiResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }


    /** Fetches the pinned messages and mirrors them into the local store. */
    suspend fun refreshPinned(meUserId: Int, otherUserId: Int): ApiResult<Unit> = try {
        val response = api.getPinned(meUserId, otherUserId)
        if (response.success) {
            val hidden = hiddenFlow(meUserId, otherUserId).value
            val kept = (response.data ?: emptyList())
                .filter { it.id > 0 && !it.isDeleted && it.id !in hidden }
            val pageIds = kept.map { it.id }.toSet()
            // Pinned messages not yet stored locally.
            val missing = withContext(Dispatchers.IO) {
                findMissingLocally(kept)
            }
            val pinned = withAttachments(missing).map { it.copy() }
                .map { it.toEntity() }
            withContext(Dispatchers.IO) {
                syncPinnedFlags(meUserId, otherUserId, kept, pinned, pageIds)
            }
            ApiResult.Success(Unit)
        } else ApiResult.Error(null, response.message ?: "Failed to load pinned messages")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** Server-side search with a local fallback; locally hidden messages
     *  never surface, in either mode. */
    suspend fun search(myId: Int, withId: Int, query: String): List<DirectMessage> {
        val needle = query.trim()
        if (needle.isEmpty()) return emptyList()
        val hidden = hiddenFlow(myId, withId).value
        val remote = runCatching { api.search(myId, withId, needle) }.getOrNull()
        if (remote != null && remote.success) {
            // Remote results drop deleted and hidden messages and use only attachments embedded in
            // the response, with no second fetch, before being sorted by CreatedAtDescending.
            return remote.data.orEmpty().filterNot { it.isDeleted || it.id in hidden }
                .map { dto ->
                    dto.toDomain(dto.attachments?.map { it.toDomain() } ?: emptyList())
                }.sortedWith(CreatedAtDescending())
        }
        // Offline: search over the local mirror.
        val rows = withContext(Dispatchers.IO) {
            searchConversation(myId, withId, needle)
        }
        // The local fallback filters hidden ids only; ordering is whatever searchConversation
        // returns.
        return rows.filter { it.id !in hidden }.map { it.toDomain() }
    }



    /**
     * Uploads the local file of the pending media message [pendingId], sends the message and
     * attaches the uploaded file to it. On success the result holds the server message id.
     */
    suspend fun sendMediaInternal(
        pendingId: Int,
        senderUserId: Int,
        receiverUserId: Int,
        schoolId: Int,
        attachmentTypeLabel: String,
        onProgress: (Float) -> Unit
    ): ApiResult<Int> {
        // Upload, then send, then attach, then confirm. Failures up to and including the send go
        // through failUnlessNetwork; failures of the attach step return Error directly.
        return try {
            withContext(Dispatchers.IO) {
                // Clears the failure text left by an earlier attempt, so a retry does not show an
                // old error.
                UploadFailures.clear(pendingId)
            }
            // Checked before any work, and again at each cancel hook and after the upload.
            UploadCancel.check(pendingId)
            // Wraps onProgress for this pending id; every upload path below reports through it.
            val report = UploadProgress.reporter(pendingId, onProgress)
            val pending = withContext(Dispatchers.IO) { loadPendingEntity(pendingId) }
                ?: return ApiResult.Error(message = "Pending media row missing")
            val attachments = parseDmAttachmentsJson(pending.attachmentsJson)
            val first = attachments.firstOrNull()
            val filePath = first?.filePath
                ?: return failUnlessNetwork(pendingId, ApiResult.Error(message = "No local file recorded"))
            var file = File(filePath.removePrefix("file://"))
            // A missing or empty file cannot be uploaded, so the row is failed unless the cause is
            // a network error.
            if (!file.exists() || file.length() == 0L) {
                Log.w("DmMedia", "local file missing: $filePath exists=${file.exists()} len=${file.length()}")
                return failUnlessNetwork(pendingId, ApiResult.Error(message = "Local file missing"))
            }

            // Compared ignoring case; any other kind, such as a document, skips preparation and
            // the cache lookup and goes straight to ChunkUploader.upload.
            val isVideo = attachmentTypeLabel.equals("video", ignoreCase = true)
            val isImage = attachmentTypeLabel.equals("image", ignoreCase = true)

            // An unprepared video or image is fingerprinted and looked up in the upload cache.
            val (fingerprint, cached) =
                if ((isVideo && !VideoPrep.isPrepared(file)) || (isImage && !file.name.startsWith("iprep_"))) {
                    // Prefers the stored display name when it has an extension, falling back to
                    // the name of the file on disk.
                    val lookupName = first?.fileName?.takeIf { !it.isBlank() && it.contains('.') } ?: file.name
                    // A fingerprint failure gives null instead of aborting; the lookup still runs.
                    val fp = runCatching { ChunkUploader.fingerprint(file) to SourceRef.length(file) }.getOrNull()
                    fp to ChunkUploader.lookup(okHttp, file, lookupName, "dm")
                } else {
                    null to null
                }

            // An unprepared video that isn't cached is uploaded in segments.
            val session = if (cached == null && isVideo && !VideoPrep.isPrepared(file)) {
                val sessionName = first?.fileName?.takeIf { !it.isBlank() } ?: file.name
                SegmentedVideoUpload.open(
                    appContext, okHttp, file, sessionName, "dm", fingerprint,
                    { UploadCancel.check(pendingId) },
                    { UploadCancel.check(pendingId) },
                    UploadProgress.segmentReporter(pendingId, report)
                )
            } else {
                null
            }

            // Otherwise an unprepared file is prepared first and the pending row points at the result.
            if (session == null && cached == null &&
                ((isVideo && !VideoPrep.isPrepared(file)) || (isImage && !file.name.startsWith("iprep_")))
            ) {
                val prepared = if (!isVideo) {
                    ImagePrep.shrink(appContext, file)
                } else {
                    try {
                        VideoPrep.prepareOrRefuse(appContext, file, report, { UploadCancel.check(pendingId) })
                    } catch (e: ChunkRejected) {
                        return failUnlessNetwork(pendingId, ApiResult.Error(message = e.message ?: "Upload rejected"))
                    }
                }
                // When preparation produced a new file, the first attachment's path and size are
                // rewritten to it. The rewritten list and the old file go to
                // persistRewrittenAndDelete, and later steps use the new file.
                if (prepared != null && prepared != file) {
                    val updated = attachments.mapIndexed { index, attachment ->
                        if (index == 0) {
                            attachment.copy(filePath = prepared.absolutePath, fileSize = prepared.length())
                        } else {
                            attachment
                        }
                    }
                    withContext(Dispatchers.IO) { persistRewrittenAndDelete(pending, updated, file) }
                    file = prepared
                }
            }

            // The name sent with the upload follows the same rule as the lookup name, now applied
            // to the possibly prepared file.
            val uploadName = first?.fileName?.takeIf { !it.isBlank() && it.contains('.') } ?: file.name
            val uploadResp = try {
                // Three sources: a cache hit, which reports full progress with no transfer; a
                // segmented session; or a chunked upload. All three are wrapped as a successful
                // response so the check below treats them the same way.
                val uploaded = if (cached == null) {
                    if (session != null) {
                        SegmentedVideoUpload.run(
                            appContext, okHttp, session, report,
                            { UploadCancel.check(pendingId) },
                            { UploadCancel.check(pendingId) }
                        ) { total -> UploadRespUpdate(this@DirectMessageRepository, pending, attachments)(total) }
                    } else {
                        ChunkUploader.upload(
                            okHttp, file, uploadName, "dm",
                            VideoPrep.sendProgress(isVideo, file, report), fingerprint,
                            { UploadCancel.check(pendingId) }
                        )
                    }
                } else {
                    report(1f)
                    cached
                }
                ApiResponseDto(
                    success = true,
                    message = null,
                    data = UploadDmMediaDataDto(url = uploaded.url, fileName = uploaded.fileName, fileSize = uploaded.size)
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: ChunkRejected) {
                return failUnlessNetwork(
                    pendingId, ApiResult.Error(message = e.message ?: "Upload rejected by server"), e.isFinal
                )
            } catch (e: Exception) {
                Log.w(
                    "DmMedia",
                    "upload threw for $filePath (${file.length()} B): ${e.javaClass.name}: ${e.message}",
                    e
                )
                return failUnlessNetwork(pendingId, Outbox.classify(e))
            }

            // Checked again after the upload, so a cancel that arrives during the transfer stops
            // the message from being sent.
            UploadCancel.check(pendingId)
            val dto = uploadResp.data
            // An upload without a usable URL is treated as rejected by the server.
            if (dto == null || dto.url.isNullOrBlank()) {
                Log.w("DmMedia", "upload rejected: success=${uploadResp.success} msg=${uploadResp.message} url=${dto?.url}")
                return failUnlessNetwork(pendingId, ApiResult.Error(message = "Upload rejected by server"))
            }

            val sendResult: ApiResult<*> = try {
                // A blank caption is sent as an empty string.
                val message = pending.messageText?.takeIf { it.isNotBlank() } ?: ""
                // Only positive reply ids are sent; a reply to a pending message goes without a
                // reply target.
                val replyTo = pending.replyToMessageId?.takeIf { it > 0 }
                val clientMessageId = clientMessageId(pendingId)
                val response = api.send(
                    SendDmRequest(
                        senderUserId = senderUserId, receiverUserId = receiverUserId, schoolId = schoolId,
                        replyToMessageId = replyTo, messageText = message, messageType = attachmentTypeLabel,
                        clientMessageId = clientMessageId,
                    )
                )
                val sent = response.data
                if (response.success && sent != null) {
                    ApiResult.Success(sent.messageId)
                } else {
                    ApiResult.Error(message = response.message ?: "Send failed")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outbox.classify(e)
            }
            if (sendResult is ApiResult.Error) {
                Log.w("DmMedia", "send failed: ${sendResult.message}")
                return failUnlessNetwork(pendingId, sendResult)
            }
            // Only Success or Error is assigned above and Error has returned, so this cast holds.
            val messageId = ((sendResult as ApiResult.Success<*>).data as Number).toInt()

            try {
                val attachResp = api.addAttachment(
                    AddDmAttachmentRequest(
                        messageId, attachmentTypeLabel, dto.url, dto.fileName ?: file.name, dto.fileSize,
                    )
                )
                if (!attachResp.success) {
                    Log.w("DmMedia", "addAttachment refused: ${attachResp.message}")
                    return ApiResult.Error(message = attachResp.message ?: "Attach failed")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("DmMedia", "addAttachment threw: ${e.javaClass.name}: ${e.message}", e)
                // A thrown attach error gets code -1 and the exception text.
                return ApiResult.Error(-1, e.message ?: "Network")
            }
            if (isVideo) {
                // Keeps the video's frames under the uploaded URL.
                SentVideoFrames.keep(file, dto.url)
            }
            // Positional arguments: id and messageId both take the server message id, and the
            // thumbnail is null.
            val confirmed = DmAttachment(
                messageId, messageId, attachmentTypeLabel, dto.url, dto.fileName ?: file.name,
                dto.fileSize, null
            )
            // Swaps the pending row for the confirmed message carrying the uploaded attachment.
            withContext(Dispatchers.IO) { confirmPendingSend(pendingId, messageId, pending, confirmed) }
            MediaTrace.log("dm confirmed pending $pendingId -> message $messageId url ${dto.url}")
            // The local copy is deleted only after the row is confirmed; a failed delete is
            // ignored.
            runCatching { file.delete() }
            ApiResult.Success(messageId)
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            Outbox.classify(e)
        }
    }




    /**
     * Re-attempt a pending send.
     */
    suspend fun sendPending(
        localId: Int,
        accountId: Int,
        schoolId: Int,
        onProgress: (Float) -> Unit = {},
    ): ApiResult<Int> {
        // Same inFlight guard as dispatchPendingText, so a manual retry and flushPending cannot
        // send one row twice.
        if (!inFlight.add(localId)) return ApiResult.Loading
        return try {
            val row = withContext(Dispatchers.IO) { loadPendingEntity(localId) }
                ?: return ApiResult.Error(message = "Pending row missing")
            // Rows with attachments and a type other than "text" take the upload path; every other
            // row is sent as text, with a null caption becoming "".
            if (row.attachmentCount != 0 && row.messageType != "text") {
                sendMediaInternal(localId, accountId, row.receiverUserId, schoolId, row.messageType, onProgress)
            } else {
                sendTextInternal(localId, accountId, row.receiverUserId, row.messageText.orEmpty(), schoolId)
            }
        } finally {
            inFlight.remove(localId)
        }
    }

    /**
     * Does not check inFlight itself, so callers guard it: dispatchPendingText and sendPending. On
     * Success the pending row becomes a SENT row under the server id; an Error goes through
     * failUnlessNetwork.
     */
    suspend fun sendTextInternal(
        localId: Int,
        accountId: Int,
        receiverUserId: Int,
        text: String,
        schoolId: Int,
    ): ApiResult<Int> {
        // A send queued under another account is not dispatched.
        ActiveAccount.id?.let { activeUserId ->
            if (accountId != activeUserId) {
                // With no active account the check is skipped. A mismatch returns code -1 with an
                // empty message and leaves the row unchanged.
                return ApiResult.Error(code = -1, message = "")
            }
        }
        // Updates the row with the current time before the request is made.
        withContext(Dispatchers.IO) { dao.touchPending(localId, System.currentTimeMillis()) }
        val replyTarget = withContext(Dispatchers.IO) { replyToMessageIdOf(dao, localId) }
        // Reply targets of zero or below, meaning pending messages, are not sent.
        val replyTo = replyTarget?.takeIf { it > 0 }
        val result = try {
            val request = SendDmRequest(
                accountId,
                receiverUserId,
                schoolId = schoolId,
                replyToMessageId = replyTo,
                messageText = text,
                messageType = "text",
                clientMessageId = clientMessageId(localId),
            )
            val response = api.send(request)
            val data = response.data
            if (response.success && data != null) {
                ApiResult.Success(data.messageId)
            } else {
                ApiResult.Error(message = response.message ?: "Send failed")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outbox.classify(e)
        }
        when (result) {
            is ApiResult.Success -> withContext(Dispatchers.IO) {
                // The pending row is swapped for the server's id with the SENT status.
                SettlePending(this@DirectMessageRepository, localId, { pending, id ->
                    pending.copy(id = id as Int, status = DmStatus.SENT.asString)
                }, result)()
            }
            is ApiResult.Error -> failUnlessNetwork(localId, result)
            // Listed only so the when covers every ApiResult case; api.send never produces Loading
            // here.
            ApiResult.Loading -> Unit
        }
        return result
    }

    /**
     * Sets the pin locally before the server call and writes the opposite flag if the server
     * returns Error.
     */
    suspend fun togglePin(messageId: Int, receiverUserId: Int, pinned: Boolean): ApiResult<Unit> {
        // Pending messages cannot be pinned on the server.
        if (messageId <= 0) return ApiResult.Error(message = "Message not sent yet")
        withContext(Dispatchers.IO) { dao.setPinned(messageId, pinned) }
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
            withContext(Dispatchers.IO) { dao.setPinned(messageId, !pinned) }
        }
        return result
    }


    /**
     * Batch-fetches attachments for [messages] whose attachmentCount > 0 but whose
     * attachments field was not included in the initial list response.
     * Returns a map of messageId → domain attachments.
     */
    private suspend fun fetchMissingAttachments(
        messages: List<DirectMessageDto>,
    ): Map<Int, List<DmAttachment>> = coroutineScope {
        // The same filter withAttachments applies before calling, so with its input every message
        // qualifies; an empty id list makes no call.
        val ids = messages
            .filter { it.attachmentCount > 0 && !it.isDeleted && it.attachments == null }
            .map { it.id }
        if (ids.isEmpty()) return@coroutineScope emptyMap()

        // One call per message, at most six at once; a failed call gives that message an empty
        // list instead of failing the whole list.
        fetchAllAttachments(messages.filter { it.id in ids }, api, attachmentLimiter)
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
            // One DirectMessage per input DTO, in input order, so the count and order of the list
            // are kept.
            dto.toDomain(attachments)
        }
    }
    /**
     * Stateless helpers that need no repository instance.
     */
    companion object {

        /** Resolve a server-relative media URL to an absolute one. */
        fun resolveMediaUrl(url: String?): String {
            // Null or blank gives "". A value starting with "http" in any case, including https,
            // is returned as is.
            if (url.isNullOrBlank()) return ""
            if (url.startsWith("http", ignoreCase = true)) return url
            // A local variant of the media, when one exists, is used before building a server URL.
            MediaVariants.localOrNull(url)?.let { return it }
            val base = ApiConfig.BASE_URL.trimEnd('/')
            // The trailing slash of the base is trimmed and a leading slash ensured, so "a.jpg"
            // and "/a.jpg" both give base + "/a.jpg".
            val path = if (url.startsWith("/")) url else "/$url"
            return "$base$path"
        }

        /**
         * Order matters: (3, 9) gives "hidden:3:9" and (9, 3) a different key, so each side keeps
         * its own hidden set.
         */
        fun hiddenKey(userId: Int, friendUserId: Int): String = "hidden:$userId:$friendUserId"

        /** Reads the media duration rounded to whole seconds; null when unknown or zero. */
        private fun mediaDurationSec(file: java.io.File): Int? {
            // Any failure of the retriever, such as an unreadable file, gives null through
            // runCatching.
            return runCatching {
                val mr = android.media.MediaMetadataRetriever()
                try {
                    mr.setDataSource(file.absolutePath)
                    val durMs = mr.extractMetadata(
                        android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
                    )?.toLongOrNull()
                    // Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2; 400 ms
                    // rounds to 0 and is returned as null.
                    durMs?.let { ((it + 500L) / 1000L).toInt() }?.takeIf { it > 0 }
                } finally {
                    // Released in finally even when reading fails; an error during release is
                    // ignored.
                    runCatching { mr.release() }
                }
            }.getOrNull()
        }

        /**
         * Drops rows whose friendUserId is not positive, hides the text of a deleted last message,
         * and maps a missing name to "". Orders by lastMessageAt, newest first and unknown times last, then by
         * higher unread count, then by name ignoring case.
         */
        private fun sortInbox(rows: List<DirectChatItemDto>): List<DirectChatItem> =
            rows.map {
                // lastIsDeleted is compared with true, so null counts as not deleted. Sorting
                // example: times 10:00, unknown and 11:00 come out as 11:00, 10:00, unknown; rows
                // with equal times put the higher unread count first.
                DirectChatItem(
                    friendUserId = it.friendUserId,
                    friendName = it.friendName ?: "",
                    friendImageUrl = it.friendImageUrl,
                    friendRole = it.friendRole,
                    lastMessageText = if (it.lastIsDeleted == true) null else it.lastMessageText,
                    lastMessageType = it.lastMessageType,
                    lastSenderUserId = it.lastSenderUserId,
                    lastMessageAt = parseApiInstant(it.lastMessageAt),
                    unreadCount = it.unreadCount
                )
            }.filter { it.friendUserId > 0 }
                .sortedWith(
                    compareBy<DirectChatItem, Instant?>(nullsLast(reverseOrder())) { it.lastMessageAt }
                        .thenByDescending { it.unreadCount }
                        .thenBy(String.CASE_INSENSITIVE_ORDER) { it.friendName }
                )
            
        /**
         * Only the text after the last dot is used, lowercased with Locale.ROOT, so "PHOTO.JPG"
         * gives image/jpeg. A name without a dot gives "", and "a.tar.gz" gives "gz"; both fall to
         * application/octet-stream.
         */
        internal fun guessMime(name: String): String =
            when (name.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "webp" -> "image/webp"
                "gif" -> "image/gif"
                "mp4" -> "video/mp4"
                "mov" -> "video/quicktime"
                "webm" -> "video/webm"
                "mkv" -> "video/x-matroska"
                "3gp" -> "video/3gpp"
                "pdf" -> "application/pdf"
                "doc" -> "application/msword"
                "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                "ppt" -> "application/vnd.ms-powerpoint"
                "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                "xls" -> "application/vnd.ms-excel"
                "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                "mp3" -> "audio/mpeg"
                "m4a" -> "audio/mp4"
                "aac" -> "audio/mp4"
                "ogg" -> "audio/ogg"
                "wav" -> "audio/wav"
                "txt" -> "text/plain"
                "zip" -> "application/zip"
                else -> "application/octet-stream"
            }
    }
}

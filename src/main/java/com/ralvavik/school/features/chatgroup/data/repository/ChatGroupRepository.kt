/*
 * Manages group chat data: the inbox list, a Room cache of each group's messages, an outbox of
 * locally queued texts and media, and thin wrappers over the member and group admin endpoints. An
 * outgoing message is first written as a PENDING row whose id comes from nextPendingId under
 * pendingIdMutex. dispatchPendingText or sendPending then sends it and swaps the row for the
 * server id on success, marks it FAILED on a refusal, or leaves it PENDING on a network failure so
 * flushPending can retry it. The inFlight set is shared by both send paths and flushPending, and
 * keeps one row from being sent twice at the same time. Most server calls rethrow cancellation and
 * turn any other exception into an ApiResult through Outbox.classify.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import android.content.Context
import android.net.Uri
import com.ralvavik.school.features.chatgroup.data.mapper.parseGroupAttachmentsJson
import com.ralvavik.school.features.chatgroup.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupAttachmentRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.DeleteGroupMessageRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.DeleteGroupRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.EditGroupMessageRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.ForwardTargetDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupRoleChangeRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.RemoveGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SetCanPostRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SetMemberTagRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.TogglePinGroupMessageRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.TransferOwnershipRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.UpdateGroupRequest
import com.ralvavik.school.features.chatgroup.domain.model.GroupAttachment
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.chatgroup.domain.model.GroupReadStatus
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import java.io.File
import kotlinx.coroutines.flow.Flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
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
    /**
     * Held while reading nextPendingId and writing the new row, in both enqueueLocalText and
     * enqueueLocalMedia, so two enqueues here cannot read the same next id before either row
     * exists.
     */
    private val pendingIdMutex = Mutex()
    /**
     * Ids of pending rows being sent right now. A false result from add is how a second sender
     * sees the row is taken and returns Loading instead of sending it again.
     */
    private val inFlight = ConcurrentHashMap.newKeySet<Int>()
    /**
     * Wall-clock time of the last successful refreshRoom for each group id, read by
     * refreshedWithin. It lives only in memory, so it starts empty in every process.
     */
    private val lastRefreshMs = ConcurrentHashMap<Int, Long>()

    // Inbox order: most unread first, then newest last message (none last), then name.
    private val inboxOrder = NameTiebreakComparator(
        LastMessageAtDescendingComparator(UnreadCountDescendingComparator()), String.CASE_INSENSITIVE_ORDER,
    )

    /**
     * Per-user cache key, for example user 42 gives "group:inbox:42". getMyGroups writes it and
     * getCachedMyGroups reads the same key.
     */
    private fun inboxKey(userId: Int) = "group:inbox:$userId"

    /** The groups of [userId], in inbox order; the raw list is cached for [getCachedMyGroups]. */
    suspend fun getMyGroups(userId: Int): ApiResult<List<GroupChatItem>> = try {
        val res = api.getMyGroups(userId)
        // A failed response returns an error and leaves the cached list as it was. Only a success
        // overwrites the cache.
        if (!res.success) {
            ApiResult.Error(message = res.message ?: "Failed to load groups")
        } else {
            // Null data is treated as an empty list and cached as well, so a later cache read
            // returns an empty list rather than null.
            val dtos = res.data.orEmpty()
            // The raw DTOs are cached before mapping, so getCachedMyGroups has to map and sort
            // them again on read.
            listCache.putList(inboxKey(userId), ChatGroupListItemDto.serializer(), dtos)
            ApiResult.Success(dtos.map { it.toDomain() }.sortedWith(inboxOrder))
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch so that cancelling the coroutine is
        // not reported as a load error.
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
            // A separate fetch is needed only for messages that report attachments, are not
            // deleted, and came without an attachment list. A message whose list is present but
            // empty is not fetched again.
            val needFetch = dtos.filter { it.attachmentCount > 0 && !it.isDeleted && it.attachments == null }
            // coroutineScope does not return until every child coroutine started in it has
            // finished, so all fetched lists are ready before the entities are built. The whole
            // step is skipped when nothing needs fetching.
            val fetched = if (needFetch.isEmpty()) emptyMap() else coroutineScope { fetchAttachments(needFetch, this@ChatGroupRepository) }
            // A list sent inline wins over a fetched one. A message with neither gets an empty
            // list.
            val entities = dtos.map { dto ->
                val atts = dto.attachments?.map { it.toDomain() } ?: fetched[dto.id].orEmpty()
                // A deleted message is stored with no attachments, even if the server sent some.
                dto.toDomain(if (dto.isDeleted) emptyList() else atts).toEntity()
            }
            // The write runs on the IO dispatcher. If it throws, control jumps to the catch, so
            // the timestamp on the next line is recorded only after the write has succeeded.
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
            // Rows past the give-up cutoff are failed before the due rows are loaded, so an
            // expired row is not sent in this run. Both queries share one IO block.
            dao.failExpiredPending(meUserId, Outbox.giveUpCutoffMs(now), GroupMessageStatus.PENDING.asString, GroupMessageStatus.FAILED.asString)
            dao.loadPendingDue(meUserId, Outbox.retryBeforeMs(now), GroupMessageStatus.PENDING.asString)
        }
        var sent = 0
        for (row in due) {
            // Only text rows are sent here, and media rows wait for sendPending. A row another
            // sender already holds is skipped rather than waited for.
            if (row.id in inFlight || row.messageType != "text") continue
            val r = dispatchPendingText(row.id, row.chatGroupId, meUserId, row.messageText.orEmpty())
            // A refusal counts as not sent and the loop goes on. The first network failure ends
            // the run, and the remaining rows stay PENDING for the next flush.
            if (r is ApiResult.Success) sent++ else if (r.isNetworkFailure()) break
        }
        return sent
    }

    /** Inserts an outgoing text as a PENDING row of [chatGroupId] and returns its (negative) id. */
    suspend fun enqueueLocalText(
        chatGroupId: Int, meUserId: Int, meName: String, text: String,
        replyToId: Int? = null, replyToText: String? = null, replyToSenderName: String? = null,
    ): Int =
        pendingIdMutex.withLock {
            // The id is read inside the lock, and the row is written before the lock is released.
            val pendingId = withContext(Dispatchers.IO) { dao.nextPendingId() }
            val entity = ChatGroupMessageEntity(
                id = pendingId, chatGroupId = chatGroupId, senderUserId = meUserId,
                senderName = meName, senderImageUrl = null, messageText = text, messageType = "text",
                isPinned = false, isDeleted = false, readCount = 0, attachmentCount = 0,
                attachmentsJson = null, createdAtMs = System.currentTimeMillis(),
                status = GroupMessageStatus.PENDING.asString,
                replyToMessageId = replyToId, replyToText = replyToText, replyToSender = replyToSenderName,
            )
            withContext(Dispatchers.IO) { dao.upsert(entity) }
            // The returned id is what the caller later passes to dispatchPendingText or
            // sendPending.
            pendingId
        }

    /**
     * Sends an enqueued text; [ApiResult.Loading] while the same row is already being sent.
     * Success swaps the pending row for the server's id; a refusal (not a network failure)
     * marks it failed, a network failure leaves it pending for the next flush.
     */
    suspend fun dispatchPendingText(pendingId: Int, chatGroupId: Int, meUserId: Int, text: String): ApiResult<Int> {
        // A false result from add means the row is already being sent. Loading is returned without
        // touching the row or the server.
        if (!inFlight.add(pendingId)) return ApiResult.Loading
        try {
            // Stamps the row with the attempt time before the network call, so the time is
            // recorded even if the call fails.
            withContext(Dispatchers.IO) { dao.touchPending(pendingId, System.currentTimeMillis()) }
            // The reply target is read from the stored row, not from the caller, so a retry from
            // flushPending keeps the original reply.
            val replyId = withContext(Dispatchers.IO) { replyToMessageIdOf(pendingId) }
            val result: ApiResult<Int> = try {
                // clientMessageId comes from the negated pending id, for example pending id -7
                // gives "p7". Every retry of the same row therefore sends the same client id.
                val res = api.sendMessage(
                    SendGroupMessageRequest(
                        chatGroupId = chatGroupId, senderUserId = meUserId, messageText = text,
                        replyToMessageId = replyId, clientMessageId = "p${-pendingId}",
                    )
                )
                val data = res.data
                // A success flag without data is treated as an error, not as a send.
                if (res.success && data != null) ApiResult.Success(data.messageId)
                else ApiResult.Error(message = res.message ?: "Send failed")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outbox.classify(e)
            }
            withContext(Dispatchers.IO) {
                if (result is ApiResult.Success) {
                    // The confirmed row is a copy of the pending row with only the id and status
                    // changed. If the row was discarded during the call, getById returns null and
                    // nothing is written.
                    dao.getById(pendingId)?.let { row ->
                        dao.replacePendingWithConfirmed(pendingId, row.copy(id = result.data, status = GroupMessageStatus.SENT.asString))
                    }
                } else if (result is ApiResult.Error && !result.isNetworkFailure()) {
                    // Only a non-network error marks the row FAILED. A network failure leaves it
                    // PENDING so a later flush can pick it up.
                    dao.updateStatus(pendingId, GroupMessageStatus.FAILED.asString)
                }
            }
            return result
        } finally {
            // Runs on success, error, exception and cancellation alike, so the row can always be
            // sent again later.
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

    // ── Room screen (GroupRoomViewModel) ─────────────────────────────────

    private suspend fun <T> guard(block: suspend () -> ApiResult<T>): ApiResult<T> = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /**
     * Maps only the success flag to a Unit result and ignores the data. If the server sends no
     * message, [fail] is used as the error text.
     */
    private fun <T> ApiResponseDto<T>.unit(fail: String): ApiResult<Unit> =
        if (success) ApiResult.Success(Unit) else ApiResult.Error(message = message ?: fail)

    /** The newest [limit] cached messages of [chatGroupId], oldest first. */
    fun observeMessages(chatGroupId: Int, limit: Int): Flow<List<GroupMessage>> =
        DomainRoomMessagesFlow(ReversedRoomMessagesFlow(dao.observeRoomLatest(chatGroupId, limit)))

    fun observeAllPinned(chatGroupId: Int): Flow<List<GroupMessage>> =
        ChatGroupRepositoryObserveAllPinnedMap(dao.observePinned(chatGroupId))

    /** Applies the server's pinned list of [chatGroupId] to Room (pins and un-pins). */
    suspend fun syncPinned(chatGroupId: Int): ApiResult<Unit> = guard {
        // A failed pin request returns before Room is touched.
        val res = api.getPinned(chatGroupId)
        if (!res.success) return@guard ApiResult.Error(message = res.message ?: "Failed to load pins")
        val server = res.data.orEmpty()
        withContext(Dispatchers.IO) {
            // Only pinned messages not yet in Room are built for insert, each with its inline
            // attachment list (null becomes empty). No separate attachment fetch is done here.
            // This check does one getById per pin.
            val inserts = server.filter { dao.getById(it.id) == null }
                .map { it.toDomain(it.attachments?.map { a -> a.toDomain() }.orEmpty()).toEntity() }
            // The full set of server pin ids is handed on together with the server list and the
            // new rows.
            syncPinnedMessages(chatGroupId, server, inserts, server.map { it.id }.toSet())
        }
        ApiResult.Success(Unit)
    }

    suspend fun countCached(chatGroupId: Int): Int = withContext(Dispatchers.IO) { dao.countRoom(chatGroupId) }

    /**
     * containsId is treated as a 0/1 result; any value other than 1 counts as not cached.
     */
    suspend fun isCached(chatGroupId: Int, messageId: Int): Boolean =
        withContext(Dispatchers.IO) { dao.containsId(chatGroupId, messageId) == 1 }

    suspend fun countNewerThan(chatGroupId: Int, messageId: Int): Int =
        withContext(Dispatchers.IO) { dao.countNewerThan(chatGroupId, messageId) }

    suspend fun newestIdsFromOthers(chatGroupId: Int, meUserId: Int, limit: Int): List<Int> =
        withContext(Dispatchers.IO) { dao.newestIdsFromOthers(chatGroupId, meUserId, limit) }

    /** Fetches the page before the oldest cached server message; returns how many came. */
    suspend fun loadOlderPage(chatGroupId: Int, meUserId: Int): ApiResult<Int> = guard {
        // The page boundary comes from the DAO's oldest cached id for the group.
        val oldest = withContext(Dispatchers.IO) { dao.oldestServerId(chatGroupId) }
        val res = api.getMessages(chatGroupId, meUserId, beforeId = oldest)
        if (!res.success) return@guard ApiResult.Error(message = res.message ?: "Failed to load")
        val dtos = res.data.orEmpty()
        val needFetch = dtos.filter { it.attachmentCount > 0 && !it.isDeleted && it.attachments == null }
        val fetched = if (needFetch.isEmpty()) emptyMap() else coroutineScope { fetchAttachments(needFetch, this@ChatGroupRepository) }
        // Unlike refreshRoom, deleted messages here keep whatever attachments they were given.
        val entities = dtos.map { dto -> dto.toDomain(dto.attachments?.map { it.toDomain() } ?: fetched[dto.id].orEmpty()).toEntity() }
        // The page is merged into Room with upsertAll, and no cached rows are removed.
        withContext(Dispatchers.IO) { dao.upsertAll(entities) }
        // Returns the size of the page. Zero means the server sent nothing older.
        ApiResult.Success(dtos.size)
    }

    suspend fun search(chatGroupId: Int, query: String): List<GroupMessage> {
        // The query is trimmed and its LIKE wildcards escaped, with backslash first so the added
        // escapes are not doubled. For example " 50%_a " becomes "%50\%\_a%". An empty query
        // becomes "%%".
        val like = "%" + query.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
        return withContext(Dispatchers.IO) { dao.search(chatGroupId, like) }.map { it.toDomain() }
    }

    suspend fun getGroupMembers(chatGroupId: Int): ApiResult<List<GroupMember>> = guard {
        val res = api.getMembers(chatGroupId)
        if (!res.success) return@guard ApiResult.Error(message = res.message ?: "Failed to load members")
        // Inactive members are dropped. An image that resolves to a blank string becomes null, and
        // a missing role becomes "member".
        ApiResult.Success(res.data.orEmpty().filter { it.isActive }.map {
            GroupMember(it.userId, it.userName.orEmpty(), resolveMediaUrl(it.userImageUrl).ifBlank { null },
                it.role ?: "member", it.userRole, it.tag, it.isOwner)
        })
    }

    suspend fun removeMember(chatGroupId: Int, actingUserId: Int, targetUserId: Int): ApiResult<Unit> = guard {
        // isLeaving is true when the acting user removes themself, as when a user leaves the
        // group.
        api.removeMember(RemoveGroupMemberRequest(chatGroupId, actingUserId, targetUserId, isLeaving = actingUserId == targetUserId))
            .unit("Failed to remove member")
    }

    suspend fun promoteMember(chatGroupId: Int, actingUserId: Int, targetUserId: Int): ApiResult<Unit> = guard {
        api.promoteMember(GroupRoleChangeRequest(chatGroupId, actingUserId, targetUserId)).unit("Failed to promote")
    }

    suspend fun demoteMember(chatGroupId: Int, actingUserId: Int, targetUserId: Int): ApiResult<Unit> = guard {
        api.demoteMember(GroupRoleChangeRequest(chatGroupId, actingUserId, targetUserId)).unit("Failed to demote")
    }

    suspend fun transferOwnership(chatGroupId: Int, targetUserId: Int): ApiResult<Unit> = guard {
        api.transferOwnership(TransferOwnershipRequest(chatGroupId, targetUserId)).unit("Failed to transfer ownership")
    }

    /** The member's new role ("poster" / "member"). */
    suspend fun setCanPost(chatGroupId: Int, targetUserId: Int, canPost: Boolean): ApiResult<String> = guard {
        val res = api.setCanPost(SetCanPostRequest(chatGroupId, targetUserId, canPost))
        // Null data on success becomes an empty string rather than an error.
        if (res.success) ApiResult.Success(res.data.orEmpty()) else ApiResult.Error(message = res.message ?: "Failed")
    }

    suspend fun setMemberTag(chatGroupId: Int, actingUserId: Int, targetUserId: Int, tag: String?): ApiResult<Unit> = guard {
        api.setMemberTag(SetMemberTagRequest(chatGroupId, actingUserId, targetUserId, tag)).unit("Failed to save tag")
    }

    suspend fun addMemberToGroup(chatGroupId: Int, actingUserId: Int, newUserId: Int): ApiResult<Unit> = guard {
        api.addMember(AddGroupMemberRequest(chatGroupId, actingUserId, newUserId)).unit("Failed to add member")
    }

    suspend fun deleteGroup(chatGroupId: Int, actingUserId: Int): ApiResult<Unit> = guard {
        api.deleteGroup(DeleteGroupRequest(chatGroupId, actingUserId)).unit("Failed to delete group")
    }

    /** Saves name/description and, when [photoUri] is given, the uploaded photo; returns what was saved. */
    suspend fun editGroupInfo(chatGroupId: Int, actingUserId: Int, trimmedName: String, description: String?, photoUri: Uri?): ApiResult<UpdateGroupRequest> = guard {
        // The photo is copied and uploaded before the update call. A failed upload returns an
        // error, and updateGroup is never called.
        val avatar = photoUri?.let { uri ->
            val file = withContext(Dispatchers.IO) { copyToLocal(uri) }
            uploadFile(file) ?: return@guard ApiResult.Error(message = "Upload failed")
        }
        // A description that is blank after trimming is sent as null. The same request object is
        // returned on success, so the caller sees exactly what was saved.
        val req = UpdateGroupRequest(chatGroupId, actingUserId, trimmedName, description?.trim()?.ifBlank { null }, avatar)
        val res = api.updateGroup(req)
        if (res.success) ApiResult.Success(req) else ApiResult.Error(message = res.message ?: "Failed to save group")
    }

    suspend fun editMessage(messageId: Int, meUserId: Int, text: String): ApiResult<Unit> = guard {
        val res = api.editMessage(EditGroupMessageRequest(messageId, meUserId, text))
        if (!res.success) return@guard ApiResult.Error(message = res.message ?: "Edit failed")
        // The text the server returns is preferred, and the text that was sent is the fallback.
        withContext(Dispatchers.IO) { dao.updateText(messageId, res.data?.messageText ?: text, System.currentTimeMillis()) }
        ApiResult.Success(Unit)
    }

    suspend fun deleteForEveryone(messageId: Int, meUserId: Int): ApiResult<Unit> = guard {
        val res = api.deleteMessage(DeleteGroupMessageRequest(messageId, meUserId))
        // Room is changed only after the server accepts the delete. The result comes from the same
        // response.
        if (res.success) withContext(Dispatchers.IO) { MarkMessageDeletedTask(this@ChatGroupRepository, messageId)() }
        res.unit("Delete failed")
    }

    /** Hides [messageId] on this device only. */
    suspend fun deleteForMe(messageId: Int) = withContext(Dispatchers.IO) { dao.markDeleted(messageId) }

    suspend fun togglePin(messageId: Int, currentUserId: Int, newPinState: Boolean): ApiResult<Unit> = guard {
        val res = api.togglePin(TogglePinGroupMessageRequest(messageId, currentUserId, newPinState))
        // The local pin flag changes only after the server accepts the toggle.
        if (res.success) withContext(Dispatchers.IO) { dao.setPinned(messageId, newPinState) }
        res.unit("Pin failed")
    }

    suspend fun getReadStatus(messageId: Int): ApiResult<List<GroupReadStatus>> = guard {
        val res = api.getReadStatus(messageId)
        if (res.success) ApiResult.Success(res.data.orEmpty().map { it.toDomain() })
        else ApiResult.Error(message = res.message ?: "Failed to load")
    }

    suspend fun getForwardTargets(): ApiResult<List<ForwardTargetDto>> = guard {
        val res = api.forwardTargets()
        if (res.success) ApiResult.Success(res.data.orEmpty()) else ApiResult.Error(message = res.message ?: "Failed to load")
    }

    /** Sends an existing (server) attachment to [chatGroupId] as a new message. */
    suspend fun forwardAttachment(
        chatGroupId: Int, userId: Int, userName: String, attachmentType: String,
        filePath: String, fileName: String?, fileSize: Long?, text: String?,
    ): ApiResult<Int> = guard {
        // The attachment is linked to the id from the first call, so the message must be created
        // before addAttachment. Neither step writes to Room.
        val res = api.sendMessage(SendGroupMessageRequest(chatGroupId, userId, text, attachmentType))
        val id = res.data?.messageId
        if (!res.success || id == null) return@guard ApiResult.Error(message = res.message ?: "Send failed")
        // filePath is passed through unchanged, because a forward reuses an attachment already on
        // the server and uploads nothing.
        val att = api.addAttachment(AddGroupAttachmentRequest(id, attachmentType, filePath, fileName, fileSize))
        if (att.success) ApiResult.Success(id) else ApiResult.Error(message = att.message ?: "Send failed")
    }

    fun isInFlight(pendingId: Int): Boolean = pendingId in inFlight

    /**
     * Puts a failed row back to PENDING so flushPending (for text) or sendPending can send it
     * again.
     */
    suspend fun requeueFailed(pendingId: Int) = withContext(Dispatchers.IO) {
        dao.updateStatus(pendingId, GroupMessageStatus.PENDING.asString)
    }

    /** Drops a pending/failed local row and its local file. */
    suspend fun discardPending(pendingId: Int) = withContext(Dispatchers.IO) {
        dao.getById(pendingId)?.attachmentsJson.parseGroupAttachmentsJson()
            .filter { it.filePath.startsWith("file://") }
            .forEach { runCatching { File(Uri.parse(it.filePath).path.orEmpty()).delete() } }
        dao.deleteById(pendingId)
    }

    /**
     * Cancelling an upload drops the row and its local file just as discardPending does.
     */
    suspend fun cancelUpload(pendingId: Int) = discardPending(pendingId)

    /** Copies [uri] into app storage and inserts a PENDING media row; returns its (negative) id. */
    suspend fun enqueueLocalMedia(
        chatGroupId: Int, meUserId: Int, meName: String, uri: Uri, attachmentType: String,
        caption: String?, replyToId: Int?, replyToText: String?, replyToSender: String?,
    ): Int {
        // The copy runs before the mutex is taken, so a slow copy does not hold up other enqueues.
        val file = withContext(Dispatchers.IO) { copyToLocal(uri) }
        return pendingIdMutex.withLock {
            val pendingId = withContext(Dispatchers.IO) { dao.nextPendingId() }
            val att = GroupAttachment(0, pendingId, attachmentType, Uri.fromFile(file).toString(), file.name, file.length(), null)
            val entity = ChatGroupMessageEntity(
                id = pendingId, chatGroupId = chatGroupId, senderUserId = meUserId, senderName = meName,
                senderImageUrl = null, messageText = caption, messageType = attachmentType, isPinned = false,
                isDeleted = false, readCount = 0, attachmentCount = 1, attachmentsJson = listOf(att).toAttachmentsJsonOrNull(),
                createdAtMs = System.currentTimeMillis(), status = GroupMessageStatus.PENDING.asString,
                replyToMessageId = replyToId, replyToText = replyToText, replyToSender = replyToSender,
            )
            withContext(Dispatchers.IO) { SaveLocalMediaTask(this@ChatGroupRepository, entity)() }
            pendingId
        }
    }

    /**
     * Sends a pending row: a text goes through [dispatchPendingText]; a media row uploads its
     * local file first ([onProgress] 0 then 1), then sends the message and its attachment.
     */
    suspend fun sendPending(pendingId: Int, meUserId: Int, onProgress: (Float) -> Unit = {}): ApiResult<Int> {
        // A row that is no longer in Room, for example because it was discarded, returns an error.
        val row = withContext(Dispatchers.IO) { dao.getById(pendingId) } ?: return ApiResult.Error(message = "Message not found")
        val local = row.attachmentsJson.parseGroupAttachmentsJson().firstOrNull { it.filePath.startsWith("file://") }
            ?: return dispatchPendingText(pendingId, row.chatGroupId, meUserId, row.messageText.orEmpty())
        if (!inFlight.add(pendingId)) return ApiResult.Loading
        try {
            // Set inside the guard block only after both server calls succeed, and read afterwards
            // to build the confirmed row.
            var sent: GroupAttachment? = null
            val result = guard {
                // Progress has only two steps, 0 before the upload and 1 after it, with no values
                // in between.
                onProgress(0f)
                val url = uploadFile(File(Uri.parse(local.filePath).path.orEmpty()))
                    ?: return@guard ApiResult.Error(message = "Upload failed")
                onProgress(1f)
                // Uses the same "p" plus negated pending id as the text path, so a retry of a
                // media row sends the same client id.
                val res = api.sendMessage(SendGroupMessageRequest(row.chatGroupId, meUserId, row.messageText, row.messageType, row.replyToMessageId, "p${-pendingId}"))
                val id = res.data?.messageId
                if (!res.success || id == null) return@guard ApiResult.Error(message = res.message ?: "Send failed")
                val att = api.addAttachment(AddGroupAttachmentRequest(id, local.attachmentType, url, local.fileName, local.fileSize))
                if (!att.success) return@guard ApiResult.Error(message = att.message ?: "Send failed")
                // The confirmed attachment keeps the local name and size but points at the
                // uploaded server path.
                sent = local.copy(messageId = id, filePath = url)
                ApiResult.Success(id)
            }
            withContext(Dispatchers.IO) {
                if (result is ApiResult.Success) {
                    // On success the pending row becomes a SENT row with the server id, and its
                    // attachment list is replaced by the server version. The local file is not
                    // deleted here.
                    dao.replacePendingWithConfirmed(pendingId, row.copy(id = result.data, status = GroupMessageStatus.SENT.asString,
                        attachmentsJson = listOfNotNull(sent).toAttachmentsJsonOrNull()))
                } else if (result is ApiResult.Error && !result.isNetworkFailure()) {
                    // As with text, only a non-network error marks the row FAILED. A network
                    // failure leaves it PENDING.
                    dao.updateStatus(pendingId, GroupMessageStatus.FAILED.asString)
                }
            }
            return result
        } finally {
            inFlight.remove(pendingId)
        }
    }

    private fun copyToLocal(uri: Uri): File {
        // A file URI is used in place without copying.
        if (uri.scheme == "file") return File(uri.path.orEmpty())
        // The last path segment is kept as the name only if it contains a dot. Otherwise the name
        // is "media_" plus the current time. For example ".../IMG_1.jpg" becomes a file named
        // "<millis>_IMG_1.jpg".
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { '.' in it } ?: "media_${System.currentTimeMillis()}"
        val dir = File(appContext.filesDir, "group_media").apply { mkdirs() }
        val out = File(dir, "${System.currentTimeMillis()}_$name")
        // If the resolver returns no stream, !! throws a NullPointerException, which goes to the
        // caller.
        appContext.contentResolver.openInputStream(uri)!!.use { input -> out.outputStream().use { input.copyTo(it) } }
        return out
    }

    /** Uploads [file] through api/ChatGroup/upload-media; the server path, or null. */
    private suspend fun uploadFile(file: File): String? {
        // The part is sent under the form field "file", with a MIME type guessed from the file
        // name.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(guessMime(file.name).toMediaTypeOrNull()))
        val res = api.uploadMedia(part)
        // Returns null when the call is refused or the returned url is blank, so callers only have
        // to check for null.
        return res.data?.url?.takeIf { res.success && it.isNotBlank() }
    }

    fun resolveMediaUrl(url: String?): String = DirectMessageRepository.resolveMediaUrl(url)

    /** Downloads [absUrl] into the cache as [name] (kept when already there); null on failure. */
    suspend fun downloadToCache(absUrl: String, name: String): File? = withContext(Dispatchers.IO) {
        // Slashes in the name are replaced so the file stays inside group_files. For example
        // "a/b.pdf" becomes "a_b.pdf".
        val out = File(File(appContext.cacheDir, "group_files").apply { mkdirs() }, name.replace('/', '_'))
        // A non-empty file already in the cache is reused without a download. An empty one is
        // downloaded again.
        if (out.exists() && out.length() > 0) return@withContext out
        // Any exception deletes the partial file and returns null. A non-success response returns
        // null before the output file is opened.
        runCatching {
            okHttp.newCall(Request.Builder().url(absUrl).build()).execute().use { resp ->
                if (!resp.isSuccessful) return@use null
                out.outputStream().use { resp.body.byteStream().copyTo(it) }
                out
            }
        }.onFailure { out.delete() }.getOrNull()
    }

    /**
     * The extension is lowercased before the lookup. A name with no known extension falls back to
     * application/octet-stream.
     */
    fun guessMime(name: String): String =
        android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"
}

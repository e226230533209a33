package com.ralvavik.school.features.classchat.data.repository

import android.content.Context
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.mapper.toDomain
import com.ralvavik.school.features.classchat.data.mapper.toEntity
import com.ralvavik.school.features.classchat.data.remote.ClassChatApi
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatSubjectDto
import com.ralvavik.school.features.classchat.data.remote.dto.MarkAllReadRequest
import com.ralvavik.school.features.classchat.data.remote.dto.SendClassChatMessageRequest
import com.ralvavik.school.features.classchat.data.remote.dto.SetClassChatExclusionRequest
import com.ralvavik.school.features.classchat.data.remote.dto.UpdateClassChatMessageRequest
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.classchat.domain.model.MessageStatus
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

@Singleton
class ClassChatRepository @Inject constructor(
    internal val api: ClassChatApi,
    internal val dao: ClassChatMessageDao,
    private val okHttp: OkHttpClient,
    private val listCache: ListCache,
    @ApplicationContext private val appContext: Context,
) {
    // Caps the number of attachment fetches running at once.
    internal val attachmentLimiter = Semaphore(6)
    private val pendingIdMutex = Mutex()
    private val inFlight = ConcurrentHashMap.newKeySet<Int>()
    private val lastRefreshMs = ConcurrentHashMap<String, Long>()

    // Most recent activity first (rooms without messages last), then subject, then class.
    private val inboxOrder = lastMessageAtDescending.thenBySubjectName().thenByClassDisplay()

    private fun inboxKey(userId: Int) = "class:inbox:$userId"

    /**
     * The class chats of [userId]: a student's or parent's subjects, else a teacher's, with their
     * unread counts, in inbox order. The raw list is cached for [getCachedMyChats].
     */
    suspend fun getMyChats(userId: Int, schoolId: Int, userTypeName: String): ApiResult<List<ClassChatSubject>> = try {
        val isStudent = userTypeName.contains("Student", true) || userTypeName.contains("Parent", true)
        val res = if (isStudent) api.getStudentSubjects(userId) else api.getTeacherSubjects(userId)
        if (!res.success) {
            ApiResult.Error(message = res.message ?: "Failed to load class chats")
        } else {
            val dtos = res.data.orEmpty()
            listCache.putList(inboxKey(userId), ClassChatSubjectDto.serializer(), dtos)
            // Unread counts are best effort: without them every room shows 0.
            val unread = runCatching { api.getUnreadCounts(userId, schoolId).data.orEmpty() }.getOrDefault(emptyList())
                .associate { "${it.classGroupId}_${it.subjectId ?: 0}" to it.unreadCount }
            ApiResult.Success(dtos.map { it.toDomain(unread["${it.classGroupId}_${it.subjectId ?: 0}"] ?: 0) }.sortedWith(inboxOrder))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** The last cached class chats of [userId] in inbox order, or null on a cache miss. */
    suspend fun getCachedMyChats(userId: Int): List<ClassChatSubject>? =
        listCache.getList(inboxKey(userId), ClassChatSubjectDto.serializer())?.map { it.toDomain() }?.sortedWith(inboxOrder)

    /**
     * Pulls the newest page of one room into Room (older cached rows and pending rows stay), with
     * the attachments the list response left out.
     */
    suspend fun refreshMessages(classGroupId: Int, schoolId: Int, subjectId: Int?): ApiResult<Unit> = try {
        val res = api.getMessages(classGroupId, schoolId, subjectId)
        if (!res.success) {
            ApiResult.Error(message = res.message ?: "Failed to load")
        } else {
            val entities = res.data.orEmpty().map { dto ->
                val atts = when {
                    dto.isDeleted || dto.attachmentCount <= 0 -> emptyList()
                    dto.attachments != null -> dto.attachments.map { it.toDomain() }
                    else -> fetchAttachment(dto)
                }
                dto.toDomain(atts).toEntity()
            }
            withContext(Dispatchers.IO) { RefreshMessagesLambda(this@ClassChatRepository, classGroupId, subjectId, entities)() }
            lastRefreshMs["${classGroupId}_${subjectId ?: 0}"] = System.currentTimeMillis()
            ApiResult.Success(Unit)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** True when the room was refreshed less than [ttlMs] ago. */
    fun refreshedWithin(classGroupId: Int, subjectId: Int?, ttlMs: Long): Boolean =
        lastRefreshMs["${classGroupId}_${subjectId ?: 0}"]?.let { System.currentTimeMillis() - it < ttlMs } ?: false

    /** Pending (unsent) rows of [meUserId]. */
    suspend fun countPending(meUserId: Int): Int =
        withContext(Dispatchers.IO) { dao.countPending(meUserId, MessageStatus.PENDING.asString) }

    /**
     * Sends the pending texts of [meUserId] that are due; rows past the give-up time are failed
     * first. A network failure ends the run. Returns the number sent.
     */
    suspend fun flushPending(meUserId: Int, schoolId: Int = 0): Int {
        val now = System.currentTimeMillis()
        val due = withContext(Dispatchers.IO) {
            dao.failExpiredPending(meUserId, Outbox.giveUpCutoffMs(now), MessageStatus.PENDING.asString, MessageStatus.FAILED.asString)
            loadDuePending(meUserId, now)
        }
        var sent = 0
        for (row in due) {
            if (row.id in inFlight || row.messageType != "text") continue
            val r = dispatchPendingSend(row.id, row.classGroupId, meUserId, row.messageText.orEmpty(), row.subjectId, schoolId)
            if (r is ApiResult.Success) sent++ else if (r.isNetworkFailure()) break
        }
        return sent
    }

    /** Inserts an outgoing text as a PENDING row of the room and returns its (negative) id. */
    suspend fun enqueueLocalText(
        classGroupId: Int,
        meUserId: Int,
        meName: String,
        text: String,
        subjectId: Int?,
    ): Int = pendingIdMutex.withLock {
        val pendingId = withContext(Dispatchers.IO) { nextLocalTextPendingId() }
        val entity = ClassChatMessageEntity(
            id = pendingId, classGroupId = classGroupId, subjectId = subjectId,
            senderUserId = meUserId, senderName = meName, senderImageUrl = null,
            messageText = text, messageType = "text", isPinned = false, isDeleted = false,
            attachmentCount = 0, attachmentsJson = null, createdAtMs = System.currentTimeMillis(),
            status = MessageStatus.PENDING.asString,
        )
        withContext(Dispatchers.IO) { upsertLocalText(entity) }
        pendingId
    }

    /**
     * Sends an enqueued text; [ApiResult.Loading] while the same row is already being sent.
     * Success swaps the pending row for the server's id; a refusal (not a network failure)
     * marks it failed, a network failure leaves it pending for the next flush.
     */
    suspend fun dispatchPendingSend(
        pendingId: Int,
        classGroupId: Int,
        meUserId: Int,
        text: String,
        subjectId: Int?,
        schoolId: Int,
    ): ApiResult<Int> {
        if (!inFlight.add(pendingId)) return ApiResult.Loading
        try {
            withContext(Dispatchers.IO) { dao.touchPending(pendingId, System.currentTimeMillis()) }
            val replyId = withContext(Dispatchers.IO) { sendTextInternalReplyId(pendingId) }
            val result: ApiResult<Int> = try {
                val res = api.sendMessage(
                    SendClassChatMessageRequest(
                        classGroupId = classGroupId, senderUserId = meUserId, messageText = text,
                        subjectId = subjectId, schoolId = schoolId,
                        clientMessageId = "p${-pendingId}", replyToMessageId = replyId,
                    )
                )
                val id = res.data
                if (res.success && id != null) ApiResult.Success(id) else ApiResult.Error(message = res.message ?: "Send failed")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outbox.classify(e)
            }
            withContext(Dispatchers.IO) {
                if (result is ApiResult.Success) {
                    dao.getById(pendingId)?.let { row ->
                        dao.replacePendingWithConfirmed(pendingId, row.copy(id = result.data, status = MessageStatus.SENT.asString))
                    }
                } else if (result is ApiResult.Error && !result.isNetworkFailure()) {
                    dao.updateStatus(pendingId, MessageStatus.FAILED.asString)
                }
            }
            return result
        } finally {
            inFlight.remove(pendingId)
        }
    }

    /** Marks the whole class chat (or one subject of it) read for [userId] on the server. */
    suspend fun markAllRead(classGroupId: Int, userId: Int, subjectId: Int?): ApiResult<Int> = try {
        val res = api.markAllRead(MarkAllReadRequest(classGroupId, userId, subjectId))
        if (res.success) ApiResult.Success(res.data ?: 0) else ApiResult.Error(message = res.message ?: "Mark-read failed")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** Sets the local deleted flag of [messageId]. */
    suspend fun deleteForEveryone(messageId: Int) {
        dao.setDeleted(messageId, true)
    }

    /** Writes [text] into the local row of [messageId] and stamps the edit time. */
    suspend fun editMessage(messageId: Int, text: String) {
        // Edit time follows the device clock.
        val now = System.currentTimeMillis()
        dao.updateText(messageId, text, now)
    }

    /** Writes the text and edit timestamp held by [row] back into the local row of [messageId]. */
    suspend fun editMessageRow(
        messageId: Int,
        row: ClassChatMessageEntity,
    ) {
        // The clock is not read here; whatever edit time [row] carries is stored as is.
        dao.updateText(messageId, row.messageText.orEmpty(), row.editedAtMs)
    }

    /** Upserts a single local media row. */
    suspend fun upsertLocalMedia(entity: ClassChatMessageEntity) {
        dao.upsert(entity)
    }

    /** Allocates the next pending-row id. */
    suspend fun nextLocalMediaPendingId(): Int = dao.nextPendingId()

    /** Upserts a single local text row. */
    suspend fun upsertLocalText(entity: ClassChatMessageEntity) {
        dao.upsert(entity)
    }

    /** Allocates the next pending-row id. */
    suspend fun nextLocalTextPendingId(): Int = dao.nextPendingId()

    /** Loads the PENDING rows of [meUserId] that are due for a retry at [now]. */
    suspend fun loadDuePending(meUserId: Int, now: Long): List<ClassChatMessageEntity> {
        // The cutoff comes from Outbox rather than a local rule, so this query and the outbox
        // share one definition of when a pending row is due again.
        val retryBefore = Outbox.retryBeforeMs(now)
        // Status is matched by its string form, the same form used when rows are written.
        return dao.loadPendingDue(
            meUserId,
            retryBefore,
            MessageStatus.PENDING.asString,
        )
    }

    /** Upserts the confirmed row. */
    suspend fun upsertConfirmed(confirmed: ClassChatMessageEntity) {
        dao.upsert(confirmed)
    }

    companion object {
        /** Server-relative media paths resolve the same way as in direct messages. */
        fun resolveMediaUrl(path: String?): String = DirectMessageRepository.resolveMediaUrl(path)
    }

    /** Runs one REST call; a refusal carries the server's message, a thrown failure is classified. */
    private suspend fun <T> rest(fallback: String, call: suspend () -> com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto<T>): ApiResult<T> = try {
        val res = call()
        val data = res.data
        if (res.success && data != null) ApiResult.Success(data) else ApiResult.Error(message = res.message ?: fallback)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }

    /** One page of a room from the server (newest first), [beforeId] pages back; attachments as in refreshMessages. */
    suspend fun fetchMessages(classGroupId: Int, schoolId: Int, subjectId: Int?, beforeId: Int? = null): ApiResult<List<ClassChatMessage>> =
        when (val r = rest("Failed to load") { api.getMessages(classGroupId, schoolId, subjectId, beforeId = beforeId) }) {
            is ApiResult.Success -> ApiResult.Success(r.data.map { dto ->
                val atts = when {
                    dto.isDeleted || dto.attachmentCount <= 0 -> emptyList()
                    dto.attachments != null -> dto.attachments.map { it.toDomain() }
                    else -> fetchAttachment(dto)
                }
                dto.toDomain(atts)
            }.sortedByDescending { it.id })
            is ApiResult.Error -> r
            ApiResult.Loading -> ApiResult.Loading
        }

    suspend fun getPinned(classGroupId: Int, subjectId: Int?): ApiResult<List<ClassChatMessage>> =
        when (val r = rest("Failed to load") { api.getPinned(classGroupId, subjectId) }) {
            is ApiResult.Success -> ApiResult.Success(r.data.map { it.toDomain() })
            is ApiResult.Error -> r
            ApiResult.Loading -> ApiResult.Loading
        }

    suspend fun getMembers(classGroupId: Int, subjectId: Int?): ApiResult<List<ClassChatMember>> =
        when (val r = rest("Failed to load members") { api.getMembers(classGroupId, subjectId) }) {
            is ApiResult.Success -> ApiResult.Success(r.data.map {
                ClassChatMember(it.userId, it.fullName.orEmpty(), it.imageUrl, it.userCode, it.role.orEmpty(), it.isStaff)
            })
            is ApiResult.Error -> r
            ApiResult.Loading -> ApiResult.Loading
        }

    suspend fun getMemberProfile(classGroupId: Int, memberUserId: Int, subjectId: Int?): ApiResult<ClassChatMemberProfile> =
        rest("Failed to load profile") { api.getMemberProfile(classGroupId, memberUserId, subjectId) }

    suspend fun getExclusions(classGroupId: Int, subjectId: Int): ApiResult<ClassChatExclusions> =
        when (val r = rest("Failed to load") { api.getExclusions(classGroupId, subjectId) }) {
            is ApiResult.Success -> ApiResult.Success(r.data.let { d ->
                ClassChatExclusions(d.canManage, d.isReligionSubject, d.excluded.associate { it.userId to it.excludedByName.orEmpty() }, d.suggested.toSet())
            })
            is ApiResult.Error -> r
            ApiResult.Loading -> ApiResult.Loading
        }

    /** Stops ([exclude]) or restores class chat for the students; returns how many changed. */
    suspend fun setExclusions(classGroupId: Int, subjectId: Int, studentUserIds: List<Int>, exclude: Boolean): ApiResult<Int> =
        rest("Failed to save") { api.setExclusions(SetClassChatExclusionRequest(classGroupId, subjectId, studentUserIds, exclude)) }

    /** Saves an edited text of the sender's own message on the server. */
    suspend fun updateMessage(messageId: Int, classGroupId: Int, userId: Int, text: String, subjectId: Int?, schoolId: Int): ApiResult<Unit> = try {
        val res = api.updateMessage(UpdateClassChatMessageRequest(messageId, classGroupId, userId, text, subjectId = subjectId, schoolId = schoolId))
        if (res.success) ApiResult.Success(Unit) else ApiResult.Error(message = res.message ?: "Edit failed")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outbox.classify(e)
    }
}

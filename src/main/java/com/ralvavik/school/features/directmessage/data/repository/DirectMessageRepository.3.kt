package com.ralvavik.school.features.directmessage.data.repository

import android.content.Context
import android.net.Uri
import com.ralvavik.school.core.outbox.UploadFailures
import com.ralvavik.school.core.outbox.UploadPause
import com.ralvavik.school.core.outbox.UploadProgress
import com.ralvavik.school.core.outbox.isNetworkFailure
import com.ralvavik.school.features.chatcommon.presentation.ChatFiles
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao
import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import com.ralvavik.school.features.directmessage.domain.model.DmStatus
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.ActiveAccount
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Writes outgoing direct messages to the local store as PENDING rows keyed by a locally allocated
 * pending id, and records upload failures against that id.
 */
class DirectMessageRepository(
    val appContext: Context,
    private val messageDao: DirectMessageDao,
) {
    /**
     * Held from reading the next pending id until its row is inserted, so two concurrent enqueues
     * cannot be handed the same id.
     */
    val pendingIdMutex = Mutex()

    suspend fun enqueueLocalMedia(
        contactId: Int,
        senderContactId: Int,
        senderDisplayName: String,
        fileUri: Uri,
        kind: String,
        caption: String?,
        replyToPeerMessageId: Int?,
        peerName: String = "",
        peerAvatar: String = "",
    ): Int {
        // A null result means the selected file could not be read, and the send fails with
        // IOException before any id is allocated or row is written.
        val localFile = withContext(Dispatchers.IO) { localFileFor(fileUri) }
            ?: throw IOException("Could not read selected file")
        // The file name falls back to the local copy's name when the picker gives no display name.
        val fileName = ChatFiles.displayName(appContext, fileUri) ?: localFile.name
        val now = System.currentTimeMillis()
        pendingIdMutex.withLock {
            val pendingId = withContext(Dispatchers.IO) { messageDao.nextMediaPendingId() }
            // Progress and pause state are keyed by pending id, so they are reset here so the new
            // message does not inherit anything left under the same id.
            UploadProgress.clear(pendingId)
            UploadPause.resume(pendingId)

            val localUri = "file://${localFile.absolutePath}"
            val sizeBytes = localFile.length()
            // Only audio and video attachments carry a duration.
            val durationSeconds = if (kind == "audio" || kind == "video") mediaDurationSec(localFile) else null
            val entity = DirectMessageEntity(
                id = pendingId,
                peerContactId = contactId,
                senderDisplayName = senderDisplayName,
                senderAvatarUrl = null,
                senderContactId = senderContactId,
                body = caption,
                messageKind = kind,
                revision = 1,
                attachments = listOf(
                    DmAttachment(
                        id = pendingId,
                        fileId = pendingId,
                        kind = kind,
                        localUri = localUri,
                        fileName = fileName,
                        sizeBytes = sizeBytes,
                        remoteUrl = null,
                        durationSeconds = durationSeconds,
                    )
                ).toAttachmentsJsonOrNull(),
                createdAt = now,
                deliveryStatus = DmStatus.PENDING.asString,
                replyToPeerMessageId = replyToPeerMessageId,
                peerName = peerName,
                peerAvatarUrl = peerAvatar,
            )
            withContext(Dispatchers.IO) {
                messageDao.insert(entity)
            }
            // Returning inside withLock still releases the mutex.
            return pendingId
        }
    }

    suspend fun enqueueLocalText(
        contactId: Int,
        senderContactId: Int,
        senderDisplayName: String,
        body: String,
        replyToPeerMessageId: Int?,
        peerName: String = "",
        peerAvatar: String = "",
    ): Int {
        pendingIdMutex.withLock {
            // Text and media draw their ids from separate DAO calls but share this mutex.
            val pendingId = withContext(Dispatchers.IO) { messageDao.nextTextPendingId() }
            UploadProgress.clear(pendingId)
            UploadPause.resume(pendingId)
            val entity = DirectMessageEntity(
                id = pendingId,
                peerContactId = contactId,
                senderDisplayName = senderDisplayName,
                senderAvatarUrl = null,
                senderContactId = senderContactId,
                body = body,
                messageKind = "text",
                revision = 0,
                attachments = null,
                createdAt = System.currentTimeMillis(),
                deliveryStatus = DmStatus.PENDING.asString,
                replyToPeerMessageId = replyToPeerMessageId,
                peerName = peerName,
                peerAvatarUrl = peerAvatar,
            )
            withContext(Dispatchers.IO) {
                messageDao.insert(entity)
            }
            return pendingId
        }
    }

    /** Pass-through unless [e] is a network fault; otherwise the failure is recorded for [pendingId].
     *
     * Nothing is recorded if [pendingId] belongs to a different account than [ActiveAccount] holds. */
    suspend fun failUnlessNetwork(pendingId: Int, e: ApiResult.Error, retryViaPoster: Boolean): ApiResult.Error {
        if (isNetworkFailure(e)) return e
        val ownerId = withContext(Dispatchers.IO) { messageDao.ownerIdFor(pendingId) }
        // Failures for a message owned by another account are left unrecorded.
        if (ActiveAccount.isOther(ownerId)) return e
        UploadFailures.set(e.message, pendingId, retryViaPoster)
        withContext(Dispatchers.IO) { messageDao.recordFailure(pendingId) }
        return e
    }

    /** Id of the first unread message, or null when there is none. */
    suspend fun firstUnreadId(contactId: Int, lastSeenId: Int): Int? {
        return withContext(Dispatchers.IO) {
            messageDao.firstUnreadIdFor(contactId, lastSeenId)
        }?.takeIf { it > 0 }
    }
}

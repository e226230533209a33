package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.domain.model.MessageStatus

class ClassChatRepository internal constructor(
    private val dao: ClassChatMessageDao,
) {
    /** Clears the local deleted flag of [messageId]. */
    suspend fun deleteForEveryone(messageId: Int) {
        dao.setDeleted(messageId, false)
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
        dao.updateText(messageId, row.messageText, row.editedAtMs)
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
}

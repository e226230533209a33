/*
 * Builds the confirmed version of a pending media message and swaps it in for the pending row with
 * a single DAO call.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import com.ralvavik.school.features.directmessage.domain.model.DmStatus

internal class SendMediaReplacePending(
        private val confirmedAttachment: DmAttachment,
        private val pending: DirectMessageEntity,
        private val sentId: Int,
        private val repository: DirectMessageRepository,
        private val pendingId: Int
) {
    suspend operator fun invoke() {
        // Copying the pending row keeps every other column; only the id becomes sentId, the
        // attachment list holds just the confirmed attachment, and status becomes SENT.
        val sentMsg = pending
                .copy(
                        id = sentId,
                        attachmentsJson = listOf(confirmedAttachment).toAttachmentsJsonOrNull(),
                        status = DmStatus.SENT.asString
                )
        // Keyed by pendingId rather than sentId, since the copy already carries the new id.
        repository.dao.replacePendingWithConfirmed(pendingId, sentMsg)
    }
}

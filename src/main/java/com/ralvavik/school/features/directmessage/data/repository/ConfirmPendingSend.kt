/*
 * Replaces a pending direct message row with its confirmed form: a copy of the pending entity that
 * takes sentId as its id and SENT as its status.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import com.ralvavik.school.features.directmessage.domain.model.DmStatus

internal suspend fun DirectMessageRepository.confirmPendingSend(
    pendingId: Int,
    sentId: Int,
    pending: DirectMessageEntity,
    confirmedAttachment: DmAttachment
) {
    // The copy keeps every other pending field, but its attachments become a one-element list
    // holding only confirmedAttachment.
    dao.replacePendingWithConfirmed(
        pendingId = pendingId,
        confirmed = pending.copy(
            id = sentId,
            status = DmStatus.SENT.asString,
            attachmentsJson = listOf(confirmedAttachment).toAttachmentsJsonOrNull()
        )
    )
}

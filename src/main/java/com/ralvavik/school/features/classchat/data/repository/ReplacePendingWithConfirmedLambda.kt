/*
 * Builds the confirmed database row from the pending row and passes both to the DAO, so the stored
 * message moves from pendingId to sentId.
 */
package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment
import com.ralvavik.school.features.classchat.domain.model.MessageStatus

/**
 * Swaps the pending row for its confirmed copy, carrying the server id,
 * the confirmed attachment and the SENT status.
 */
class ReplacePendingWithConfirmedLambda(
    private val confirmedAttachment: ClassChatAttachment,
    private val pending: ClassChatMessageEntity,
    private val sentId: Int,
    private val repository: ClassChatRepository,
    private val pendingId: Int
) {
    suspend operator fun invoke() {
        // copy keeps every other column of the pending row; attachments become a one-item list
        // holding only confirmedAttachment, so any other attachments on the pending row are
        // dropped.
        val confirmed = pending.copy(
            id = sentId,
            attachmentsJson = listOf(confirmedAttachment).toAttachmentsJsonOrNull(),
            status = MessageStatus.SENT.asString
        )
        // pendingId is passed separately because the confirmed row's id has already been changed
        // to sentId.
        repository.dao.replacePendingWithConfirmed(pendingId, confirmed)
    }
}

/*
 * Replaces a pending group message row with its confirmed form through the DAO, passing both the
 * old pendingId and the rebuilt entity.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.chatgroup.domain.model.GroupAttachment
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessageStatus

internal class ConfirmPendingAction(
    private val confirmedAttachment: GroupAttachment,
    private val pending: ChatGroupMessageEntity,
    private val sentId: Int,
    private val repository: ChatGroupRepository,
    private val pendingId: Int,
) {
    suspend operator fun invoke() {
        // Keeps every other pending field but takes sentId, SENT status and a JSON list holding
        // only the confirmed attachment, dropping any earlier attachments.
        val sent =
            pending.copy(
                id = sentId,
                status = GroupMessageStatus.SENT.asString,
                attachmentsJson = listOf(confirmedAttachment).toAttachmentsJsonOrNull()
            )
        repository.dao.replacePendingWithConfirmed(pendingId, sent)
    }
}

/*
 * Swaps a locally stored pending message for its server-confirmed form, keeping the local copy's
 * reply fields wherever the server sent none.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.network.ApiResult

internal suspend fun SupportRepository.replacePendingWithConfirmed(
    pendingId: Int,
    result: ApiResult<SupportMessage>,
) {
    // Nothing happens if the pending row is already gone.
    val pendingEntity = dao.getById(pendingId) ?: return
    // Callers must pass a success, because any other result fails this cast.
    val data = (result as ApiResult.Success).data
    val confirmedEntity = pendingEntity.copy(
        id = data.messageId,
        replyToMessageId = data.replyToMessageId ?: pendingEntity.replyToMessageId,
        status = "sent",
        replyToText = data.replyToText ?: pendingEntity.replyToText,
        replyToSender = data.replyToSender ?: pendingEntity.replyToSender,
    )
    dao.replacePendingWithConfirmed(pendingId, confirmedEntity)
}

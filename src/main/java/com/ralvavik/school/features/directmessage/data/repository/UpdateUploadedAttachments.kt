/*
 * Records an upload's total byte size on the first attachment of a pending message and saves the
 * row.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.toAttachmentsJsonOrNull
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment

internal class UpdateUploadedAttachments(
        private val repository: DirectMessageRepository,
        private val pending: DirectMessageEntity,
        private val attachments: List<DmAttachment>,
        private val total: Long
) {
    suspend operator fun invoke() {
        // Only index 0 gets fileSize = total; for example, three attachments with total 5000
        // become the first with 5000, and the second and third unchanged.
        val updated =
                attachments.mapIndexed { i, a ->
                    if (i == 0) a.copy(fileSize = total) else a
                }
        // Upsert writes the whole copied row, so the other fields stay as passed in.
        repository.dao.upsert(
                pending.copy(attachmentsJson = updated.toAttachmentsJsonOrNull())
        )
    }
}

/*
 * Moves the first-attachment size update onto Dispatchers.IO and suspends the caller until the row
 * is written.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadRespUpdate(
        private val repository: DirectMessageRepository,
        private val pending: DirectMessageEntity,
        private val attachments: List<DmAttachment>
) {
    /**
     * Total is supplied per call, while pending and attachments are fixed at construction, so one
     * instance can record several totals.
     */
    suspend operator fun invoke(total: Long) {
        withContext(Dispatchers.IO) {
            UpdateUploadedAttachments(repository, pending, attachments, total)()
        }
    }
}

/*
 * Runs one message's attachment request while holding a permit of the semaphore its callers share,
 * so parallel fetches stay bounded, and returns the result keyed by message id.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Fetches the attachments for a single message behind the shared limiter. Any failure yields an
 * empty list.
 */
internal suspend fun fetchAttachmentsFor(
    api: DirectMessageApi,
    attachmentLimiter: Semaphore,
    dto: DirectMessageDto,
): Pair<Int, List<DmAttachment>> = attachmentLimiter.withPermit {
    // A null data field and a thrown error both end as an empty list, so one failed message never
    // fails the batch.
    val attachments =
        runCatching { api.getAttachments(dto.id).data?.map { it.toDomain() }.orEmpty() }
            .getOrElse { emptyList() }
    // The id comes from the input DTO, so the caller can map results back to messages.
    dto.id to attachments
}

/*
 * Loads one message's attachments from the API while holding an attachmentLimiter permit, then
 * pairs the domain-mapped list with the message id.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import kotlinx.coroutines.sync.withPermit

internal class FetchAttachmentsAction(
    private val repository: DirectMessageRepository,
    private val dto: DirectMessageDto,
) {
    suspend operator fun invoke() =
        repository.attachmentLimiter.withPermit {
            // A thrown error or null data both yield an empty list for this id.
            val list = runCatching {
                repository.api.getAttachments(dto.id).data
                    ?.map { it.toDomain() }
                    ?: emptyList()
            }.getOrDefault(emptyList())
            dto.id to list
        }
}

/*
 * Loads one message's attachments through the repository API while holding a permit from the
 * repository's attachmentLimiter semaphore, so parallel callers are throttled, and returns the
 * attachments paired with the message id.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.mapper.toDomain
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto
import com.ralvavik.school.features.chatgroup.domain.model.GroupAttachment
import kotlinx.coroutines.sync.withPermit

/**
 * Fetch les attachments d'un message spécifique.
 * En cas d'erreur, renvoie une liste vide.
 */
suspend fun fetchMessageAttachments(
    dto: ChatGroupMessageDto,
    repository: ChatGroupRepository,
): Pair<Int, List<GroupAttachment>> {
    val id = dto.id
    repository.attachmentLimiter.withPermit {
        val attachments = runCatching {
            repository.api.getAttachments(dto.id).data?.map { it.toDomain() } ?: emptyList()
        }.getOrDefault(emptyList())
        // This return leaves the whole function from inside the inline withPermit block, and the
        // permit is released on the way out.
        return id to attachments
    }
}

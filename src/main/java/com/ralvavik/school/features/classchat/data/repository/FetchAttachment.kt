package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.mapper.toDomain
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment

/** Acquire a slot in the attachment limiter so the number of in-flight
 *  requests stays bounded; failures yield an empty list. */
internal suspend fun ClassChatRepository.fetchAttachment(
    dto: ClassChatMessageDto,
): List<ClassChatAttachment> {
    // Acquired outside try so finally releases only a slot this call holds.
    attachmentLimiter.acquire()
    return try {
        // Null data and any exception both yield an empty list.
        runCatching { api.getAttachments(dto.id).data?.map { it.toDomain() } ?: emptyList() }
            .getOrDefault(emptyList())
    } finally {
        attachmentLimiter.release()
    }
}

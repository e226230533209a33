package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto
import com.ralvavik.school.features.classchat.domain.model.ClassChatAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fetches attachments for every message in [needFetch] in parallel on
 * Dispatchers.IO and maps each message id to its attachments.
 */
internal suspend fun ClassChatRepository.fetchAttachments(
    needFetch: List<ClassChatMessageDto>,
): Map<Int, List<ClassChatAttachment>> = coroutineScope {
    // Duplicate message ids collapse in toMap, with the later one winning; an empty list returns
    // an empty map.
    needFetch.map { dto ->
        async(Dispatchers.IO) { dto.id to fetchAttachment(dto) }
    }.awaitAll().toMap()
}

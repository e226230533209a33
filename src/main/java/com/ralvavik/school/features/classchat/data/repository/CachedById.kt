package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto

/**
 * Read back the cached entities for the given rows, skipping ones not in the cache.
 */
internal suspend fun ClassChatRepository.cachedById(
    rows: List<ClassChatMessageDto>,
): List<ClassChatMessageEntity> = rows.mapNotNull { dao.getById(it.id) }

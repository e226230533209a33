package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto

/**
 * DTOs from [server] absent from the local cache.
 */
internal suspend fun ChatGroupRepository.findMissingMessages(
    server: List<ChatGroupMessageDto>,
): List<ChatGroupMessageDto> = server.filter { dao.getById(it.id) == null }

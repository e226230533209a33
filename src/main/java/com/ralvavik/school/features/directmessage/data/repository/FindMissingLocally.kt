/*
 * Keeps only the server messages whose id has no local row, querying the DAO once per message.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto

internal suspend fun DirectMessageRepository.findMissingLocally(
    server: List<DirectMessageDto>
): List<DirectMessageDto> = server.filter { dto ->
    dao.getById(dto.id) == null
}

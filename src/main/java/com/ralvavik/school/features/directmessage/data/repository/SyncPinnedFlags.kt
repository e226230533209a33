/*
 * Matches the local pinned flags in one conversation to the server list, then saves any new
 * inserts.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import kotlinx.coroutines.flow.first

internal suspend fun DirectMessageRepository.syncPinnedFlags(
    meUserId: Int,
    otherUserId: Int,
    server: List<DirectMessageDto>,
    inserts: List<DirectMessageEntity>,
    serverIds: Set<Int>
) {
    // first() takes a single snapshot of the pinned rows before any of the changes below.
    val pinned = dao.observePinned(meUserId, otherUserId).first()
    pinned.filter { it.id !in serverIds }.forEach { dao.setPinned(it.id, false) }
    server.forEach { dto ->
        val entity = dao.getById(dto.id)
        // Each server message already stored locally is pinned; ones not yet stored are skipped
        // here.
        if (entity != null && !entity.isPinned) dao.setPinned(dto.id, true)
    }
    if (inserts.isNotEmpty()) dao.upsertAll(inserts)
}

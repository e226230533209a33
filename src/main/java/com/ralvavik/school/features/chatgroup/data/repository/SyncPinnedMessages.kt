package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto

import kotlinx.coroutines.flow.first

/**
 * Apply server-side pin state to the local cache, including un-pins.
 *
 * Every locally-pinned row with a positive id that no longer appears in
 * [serverIds] is un-pinned, every [server] message already cached but not
 * flagged pinned is pinned, and finally [inserts] are written.
 */
internal suspend fun ChatGroupRepository.syncPinnedMessages(
    chatGroupId: Int,
    server: List<ChatGroupMessageDto>,
    inserts: List<ChatGroupMessageEntity>,
    serverIds: Set<Int>,
) {
    // Drop the local pin flag on any row locally pinned but absent from the
    // server's list.
    dao.observePinned(chatGroupId).first()
        .filter { it.id > 0 && it.id !in serverIds }
        .forEach { dao.setPinned(it.id, false) }

    // Mark cached copies of the server's messages as pinned, only where the
    // flag is not already set.
    server.forEach { dto ->
        val local = dao.getById(dto.id)
        // Messages not yet cached are skipped here, and rows already pinned are not rewritten.
        if (local != null && !local.isPinned) dao.setPinned(dto.id, true)
    }

    // Upserting last means these rows keep the pin state they carry rather than being changed by
    // the steps above; an empty list skips the write.
    if (inserts.isNotEmpty()) dao.upsertAll(inserts)
}

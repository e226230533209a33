package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto

/**
 * Persist the page and (on a final/tail page) reconcile pinned flags: any
 * cached row this group has pinned locally that's missing from the server
 * set is unpinned. The reconcile is skipped on full pages.
 */
internal suspend fun ClassChatRepository.syncPinnedTail(
    entities: List<ClassChatMessageEntity>,
    rows: List<ClassChatMessageDto>,
    classGroupId: Int,
    subjectId: Int?,
    serverIds: Set<Int>,
) {
    if (entities.isNotEmpty()) dao.upsertAll(entities)
    // 50 or more rows means a full page. Pins may sit on later pages, so unpinning absent ids now
    // would wrongly clear them.
    if (rows.size >= 50) return // full page — not the tail
    dao.pinnedIds(classGroupId, subjectId)
        .filter { it !in serverIds }
        .forEach { dao.setPinned(it, false) }
}

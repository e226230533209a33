package com.ralvavik.school.features.classchat.data.repository

/**
 * Look up the optimistic row's stored internal `replyToMessageId` for threading.
 */
internal suspend fun ClassChatRepository.sendTextInternalReplyId(pendingId: Int): Int? {
    // Null when the optimistic row is gone, so no reply id.
    val pending = dao.getById(pendingId)
    return pending?.replyToMessageId
}

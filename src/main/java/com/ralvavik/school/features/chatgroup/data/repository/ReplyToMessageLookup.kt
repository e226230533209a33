package com.ralvavik.school.features.chatgroup.data.repository

/**
 * Looks up the `replyToMessageId` of the local message stored under [pendingId],
 * or null when no such message exists.
 */
suspend fun ChatGroupRepository.replyToMessageIdOf(pendingId: Int): Int? =
    dao.getById(pendingId)?.replyToMessageId

package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao

/**
 * Reads the `replyToMessageId` of the pending entity, or null when the entity is missing.
 */
internal suspend fun replyToMessageIdOf(dao: DirectMessageDao, pendingId: Int): Int? =
    dao.getById(pendingId)?.replyToMessageId

/*
 * Returns the stored message's reply target, or null when either is missing.
 */
package com.ralvavik.school.features.support.data.repository

internal suspend fun SupportRepository.pendingReplyToMessageId(pendingId: Int): Int? =
    dao.getById(pendingId)?.replyToMessageId

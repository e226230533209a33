/*
 * Looks up the row with the given id and returns its createdAtMs, or null when no such row exists.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal suspend fun DirectMessageRepository.clientMessageCreatedBlock(pendingId: Int): Long? {
    return dao.getById(pendingId)?.createdAtMs
}

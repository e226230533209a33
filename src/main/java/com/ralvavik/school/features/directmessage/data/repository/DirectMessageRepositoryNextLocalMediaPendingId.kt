/*
 * Picks a negative id for a local media message.
 */
package com.ralvavik.school.features.directmessage.data.repository

suspend fun nextLocalMediaPendingId(repository: DirectMessageRepository): Int {
    // A DAO value of -3 gives -4; null or positive gives -1.
    return minOf(repository.dao.nextPendingId() ?: 0, 0) - 1
}

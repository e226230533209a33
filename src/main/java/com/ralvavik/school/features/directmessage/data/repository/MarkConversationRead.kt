/*
 * Marks the conversation as read through the DAO, passing the other user's id before the current
 * user's.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class MarkConversationRead(
    private val otherUserId: Int,
    private val meUserId: Int,
    private val repository: DirectMessageRepository
) {
    suspend operator fun invoke() {
        repository.dao.markConversationReadBy(otherUserId, meUserId)
    }
}

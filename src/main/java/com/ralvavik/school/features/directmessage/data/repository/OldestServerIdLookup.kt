/*
 * Returns the DAO's oldest stored server id for the conversation between the current user and the
 * other user.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class OldestServerIdLookup(
    private val meUserId: Int,
    private val otherUserId: Int,
    private val repository: DirectMessageRepository
) {
    suspend operator fun invoke() = repository.dao.oldestServerId(meUserId, otherUserId)
}

/*
 * Returns the DAO's newest stored server id for the conversation between the current user and the
 * other user.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class NewestServerIdLookup(
    private val meUserId: Int,
    private val otherUserId: Int,
    private val repository: DirectMessageRepository
) {
    suspend operator fun invoke() = repository.dao.newestServerId(meUserId, otherUserId)
}

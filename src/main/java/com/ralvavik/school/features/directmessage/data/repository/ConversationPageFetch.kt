/*
 * Fetches one page of the conversation between the current user and the other user from the
 * repository's API, sending the anchor as the page number and the fixed page size.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class ConversationPageFetch(
    private val meUserId: Int,
    private val otherUserId: Int,
    private val pageSize: Int,
    private val repository: DirectMessageRepository
) {
    // The remaining optional parameters keep their defaults.
    suspend operator fun invoke(anchor: Int) =
        repository.api.getConversation(
            meUserId, otherUserId, pageSize,
            pageSize = pageSize, page = anchor
        )
}

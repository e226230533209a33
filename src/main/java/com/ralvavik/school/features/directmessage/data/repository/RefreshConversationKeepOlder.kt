/*
 * Stores a refreshed newest page through the DAO's keep-older refresh, then deletes the
 * conversation's server rows below the page's dropBelow value.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.core.fastopen.ChatPages
import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

internal class RefreshConversationKeepOlder(
    private val meUserId: Int,
    private val otherUserId: Int,
    private val entities: ArrayList<DirectMessageEntity>,
    private val page: ChatPages.Newest,
    private val repository: DirectMessageRepository
) {
    suspend operator fun invoke() {
        repository.dao.refreshConversationKeepingOlder(meUserId, otherUserId, entities)
        // The delete runs only after the refresh and is skipped entirely when dropBelow is null.
        val below = page.dropBelow
        below?.let { repository.dao.deleteServerRowsBelow(meUserId, otherUserId, it) }
    }
}

/*
 * Writes the given pinned flag for one message straight to the local DAO, with no network call.
 */
package com.ralvavik.school.features.directmessage.data.repository

private class SetPinnedAction(
    private val repository: DirectMessageRepository,
    private val messageId: Int,
    private val isPinned: Boolean,
) {
    suspend operator fun invoke() {
        repository.dao.setPinned(messageId, isPinned)
    }
}

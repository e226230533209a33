/*
 * Stores the negation of isPinned for the message, so passing the current state flips it; for
 * example, true unpins it.
 */
package com.ralvavik.school.features.directmessage.data.repository

private class TogglePinnedAction(
    private val repository: DirectMessageRepository,
    private val messageId: Int,
    private val isPinned: Boolean,
) {
    suspend operator fun invoke() {
        repository.dao.setPinned(messageId, !isPinned)
    }
}

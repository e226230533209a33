package com.ralvavik.school.features.chatgroup.data.repository

/**
 * Flip the local `isPinned` flag of [messageId] to the opposite of [isPinned].
 */
suspend fun ChatGroupRepository.togglePinned(messageId: Int, isPinned: Boolean) {
    // isPinned is the current state; the stored flag becomes its negation.
    dao.setPinned(messageId, !isPinned)
}

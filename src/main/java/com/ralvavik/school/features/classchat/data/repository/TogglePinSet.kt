/*
 * Sets one message's cached pin flag to the requested target value.
 */
package com.ralvavik.school.features.classchat.data.repository

/** Optimistic Room write. */
internal suspend fun ClassChatRepository.togglePinSet(messageId: Int, target: Boolean) {
    dao.setPinned(messageId, target)
}

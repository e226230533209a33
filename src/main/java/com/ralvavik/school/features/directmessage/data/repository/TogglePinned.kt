package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao

/**
 * Toggles the local pinned flag:
 *  - unpinning a pinned message clears it;
 *  - pinning an unpinned message marks it pinned.
 */
internal suspend fun togglePinned(dao: DirectMessageDao, messageId: Int, currentlyPinned: Boolean) {
    // Writes the inverse of the caller's value, not of the stored flag.
    dao.setPinned(messageId, !currentlyPinned)
}

package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity

/** Roll the local pin flip back to whatever was cached before we touched it. */
internal suspend fun ClassChatRepository.togglePinRow(messageId: Int, row: ClassChatMessageEntity) {
    // row must be read before togglePinSet, or this restores the flipped value.
    dao.setPinned(messageId, row.isPinned)
}

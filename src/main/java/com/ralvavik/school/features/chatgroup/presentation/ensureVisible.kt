package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.first

/**
 * Suspends until the message with [messageId] is part of the loaded
 * messages, then returns that list.
 */
private suspend fun GroupRoomViewModel.ensureVisible(messageId: Int): List<GroupMessage> {
    // Suspends with no timeout. If that id never appears in an emitted list, this never returns.
    return messages.value.first { list -> list.any { it.id == messageId } }
}

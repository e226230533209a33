package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.first

// Wait until the message appears in the current messages stream and return that list.
internal suspend fun ensureVisible(viewModel: ClassChatRoomViewModel, messageId: Int): List<ClassChatMessage> =
    viewModel.messages.value.first { containsMessageId(it, messageId) }

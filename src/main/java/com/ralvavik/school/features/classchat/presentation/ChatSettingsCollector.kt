/*
 * Copies each ChatSettings value emitted by a flow into the chat room view model's state, leaving
 * every other state field unchanged.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.core.chat.ChatSettings
import kotlinx.coroutines.flow.FlowCollector

internal class ChatSettingsCollector(
    private val viewModel: ClassChatRoomViewModel
) : FlowCollector<ChatSettings> {
    override suspend fun emit(value: ChatSettings) {
        viewModel._state.value = viewModel._state.value.copy(chatSettings = value)
    }
}

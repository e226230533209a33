package com.ralvavik.school.features.classchat.presentation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the saved-message ids into the room state.
 */
internal class SavedMessagesCollector(
    private val viewModel: ClassChatRoomViewModel,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // Each emission replaces savedKeys wholesale, so an empty set clears every saved mark.
        viewModel._state.value = viewModel._state.value.copy(savedKeys = value)
    }
}

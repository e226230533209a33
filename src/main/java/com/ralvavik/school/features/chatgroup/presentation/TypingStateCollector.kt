/*
 * Copies each Boolean emission into the view model state's autoScrollToBottom flag, applying the
 * copy through update rather than a plain read-then-write.
 */
package com.ralvavik.school.features.chatgroup.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TypingStateCollector(
    private val viewModel: GroupRoomViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._state.update { current -> current.copy(autoScrollToBottom = value) }
    }
}

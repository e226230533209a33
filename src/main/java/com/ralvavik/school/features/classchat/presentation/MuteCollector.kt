/*
 * Copies each emitted mute flag into the view model's state, keeping every other state field as it
 * was.
 */
package com.ralvavik.school.features.classchat.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class MuteCollector(
    private val viewModel: ClassChatRoomViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._state.value = viewModel._state.value.copy(muted = value)
    }
}

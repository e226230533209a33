/*
 * Stores each emitted pinned-message list, exposes its first entry as the pinned message, and
 * keeps the state's pinIndex inside that list.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class PinnedCollector(
    private val viewModel: ClassChatRoomViewModel
) : FlowCollector<List<ClassChatMessage>> {
    override suspend fun emit(value: List<ClassChatMessage>) {
        viewModel._pins.value = value
        viewModel._pinned.value = value.firstOrNull()
        val st = viewModel._state.value
        when {
            value.isEmpty() && st.pinIndex != 0 -> viewModel._state.value = st.copy(pinIndex = 0)
            // A shorter list resets an out-of-range index: pinIndex 3 with two pins (lastIndex 1)
            // becomes 0.
            value.isNotEmpty() && st.pinIndex > value.lastIndex -> viewModel._state.value =
                st.copy(pinIndex = 0)
        }
    }
}

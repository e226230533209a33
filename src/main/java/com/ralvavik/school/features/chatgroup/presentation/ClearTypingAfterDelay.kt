/*
 * Waits six seconds after a typing event, then drops that event's user id from the view model's
 * typingUserIds.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.core.realtime.RealtimeEvent
import kotlinx.coroutines.delay

private suspend fun clearTypingAfterDelay(
    viewModel: GroupRoomViewModel,
    event: RealtimeEvent,
) {
    delay(6_000)
    // Subtracting an id that is not present leaves typingUserIds unchanged.
    viewModel._state.value = viewModel._state.value.copy(typingUserIds = viewModel._state.value.typingUserIds - (event as RealtimeEvent.Typing).userId)
}

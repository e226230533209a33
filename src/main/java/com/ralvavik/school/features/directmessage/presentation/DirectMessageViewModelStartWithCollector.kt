/*
 * Reacts to realtime events for one direct-message conversation by updating a
 * DirectMessageViewModel. Events are matched by type and, for typing and deletions, by the scope
 * string "dm:" plus otherUserId. Matching events trigger a refresh or rewrite the view model's
 * _state and typingClearJob.
 */
package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.realtime.RealtimeEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class DirectMessageViewModelStartWithCollector(private val otherUserId: Int, private val viewModel: DirectMessageViewModel): FlowCollector<RealtimeEvent> {
  override suspend fun emit(e: RealtimeEvent) {
    // Change events for other conversations fall through and are ignored.
    if (e is RealtimeEvent.DmChanged && e.otherUserId == otherUserId) {
        viewModel.refreshNow()
    } else if (e is RealtimeEvent.Connection && e.connected) {
        // Catch up after a (re)connect.
        viewModel.refreshNow()
    } else if (e is RealtimeEvent.Typing) {
        if (e.scope == "dm:$otherUserId") {
            viewModel._state.value = viewModel._state.value.copy(otherTyping = e.isTyping)
            // Cancelling first makes each typing event restart the 6-second clear timer, and a
            // stop event simply ends it.
            viewModel.typingClearJob?.cancel()
            if (e.isTyping) {
                viewModel.typingClearJob = viewModel.viewModelScope.launch {
                    // Clear the typing indicator if no further typing event arrives.
                    delay(6_000)
                    viewModel._state.value = viewModel._state.value.copy(otherTyping = false)
                }
            }
        }
    } else if (e is RealtimeEvent.Deleted) {
        if (e.scope == "dm:$otherUserId") {
            // Cancel any edit/reply targeting the deleted message and drop its cached translation
            // and seen marker.
            val current = viewModel._state.value
            // Both checks use the snapshot taken before cancelEdit or cancelReply run.
            if (current.editing?.id == e.messageId) viewModel.cancelEdit()
            if (current.replyTo?.id == e.messageId) viewModel.cancelReply()
            // Re-reads _state rather than using current, since the cancel calls above may have
            // replaced it.
            viewModel._state.value = viewModel._state.value.copy(
                translations = viewModel._state.value.translations - e.messageId,
                translating = viewModel._state.value.translating - e.messageId,
                seenInfo = viewModel._state.value.seenInfo?.takeIf { it.messageId != e.messageId },
            )
        }
    }
  }
}

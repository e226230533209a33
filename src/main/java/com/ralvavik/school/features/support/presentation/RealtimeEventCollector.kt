/*
 * Handles realtime events for one support conversation. A SupportChanged for this peer, or a
 * connection that comes up, calls refreshNow. Typing events in this peer's support scope set
 * peerTyping.
 */
package com.ralvavik.school.features.support.presentation

import androidx.lifecycle.viewModelScope

import com.ralvavik.school.core.realtime.RealtimeEvent

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class RealtimeEventCollector(
    private val otherUserId: Int,
    private val viewModel: SupportConversationViewModel,
) : FlowCollector<RealtimeEvent> {
    override suspend fun emit(value: RealtimeEvent) {
        when (value) {
            is RealtimeEvent.SupportChanged -> if (value.otherUserId == otherUserId) viewModel.refreshNow()
            // Connection established → resync.
            is RealtimeEvent.Connection -> if (value.connected) viewModel.refreshNow()
            is RealtimeEvent.Typing -> if (value.scope == "support:$otherUserId") {
                viewModel._state.value = viewModel._state.value.copy(peerTyping = value.isTyping)
                // Only the latest typing event's timer can clear the flag. Typing events at 0s and
                // 4s clear it at 10s, not 6s.
                viewModel.typingClearJob?.cancel()
                if (value.isTyping) {
                    viewModel.typingClearJob = viewModel.viewModelScope.launch {
                        delay(6_000); viewModel._state.value = viewModel._state.value.copy(peerTyping = false)
                    }
                }
            }
            else -> {}
        }
    }
}

/*
 * Follows whichever user callUserId names and copies their presence into peerPresence. It reports
 * OFFLINE while callUserId is null.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.core.presence.PresenceState

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class StartStateCollector(private val viewModel: SupportConversationViewModel) {
    suspend fun run() {
        // distinctUntilChanged is needed because this collector writes the same state it watches.
        // Without it, each peerPresence write would resubscribe to presence for the unchanged id.
        viewModel._state
            .map { it.callUserId }
            .distinctUntilChanged()
            .flatMapLatest { id ->
                if (id != null) viewModel.presenceRepo.observe(id) else flowOf(PresenceState.OFFLINE)
            }
            .collect { p -> viewModel._state.value = viewModel._state.value.copy(peerPresence = p) }
    }
}

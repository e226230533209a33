/*
 * Copies each presence value for the peer into peerPresence. run stays suspended while the flow
 * keeps emitting.
 */
package com.ralvavik.school.features.support.presentation

internal class ObservePresence(private val viewModel: SupportConversationViewModel, private val otherUserId: Int) {
    suspend fun run() {
        viewModel.presenceRepo.observe(otherUserId).collect { p ->
            viewModel._state.value = viewModel._state.value.copy(peerPresence = p)
        }
    }
}

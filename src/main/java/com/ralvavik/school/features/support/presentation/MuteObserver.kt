/*
 * Keeps the isMuted flag in state in step with this support peer's mute scope. It loads the mute
 * repository first when it is not yet loaded. Collection runs until cancelled.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.core.mute.MuteRepository

internal class MuteObserver(private val viewModel: SupportConversationViewModel, private val otherUserId: Int) {
    suspend fun run() {
        if (!viewModel.muteRepo.loaded) viewModel.muteRepo.load()
        viewModel.muteRepo.isMuted(MuteRepository.scopeSupport(otherUserId)).collect { muted ->
            viewModel._state.value = viewModel._state.value.copy(isMuted = muted)
        }
    }
}

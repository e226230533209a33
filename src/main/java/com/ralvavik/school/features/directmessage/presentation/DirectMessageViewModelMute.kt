/*
 * Sets a mute on the direct-message scope for the other user and reports an error or a Muted event
 * to the UI.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.core.mute.MuteRepository
import com.ralvavik.school.network.ApiResult

suspend fun DirectMessageViewModel.mute(durationMs: Long?, other: Int) {
    // A null duration leaves until null; 60000 gives now plus one minute.
    val until = durationMs?.let { System.currentTimeMillis() + it }
    when (val r = muteRepo.setMute(MuteRepository.scopeDm(other), until)) {
        is ApiResult.Error -> _state.value = _state.value.copy(error = r.message)
        else -> _events.tryEmit(DmRoomEvent.Muted)
    }
}

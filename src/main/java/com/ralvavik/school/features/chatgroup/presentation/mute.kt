package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Mute notifications for this chat through MuteRepository.
 *  [durationMs] null mutes with no end time. */
fun GroupRoomViewModel.mute(durationMs: Long?) {
    viewModelScope.launch {
        // An absolute epoch time, e.g. a 3_600_000 duration gives one hour from now. A null
        // duration stays null, meaning no end.
        val until = durationMs?.let { System.currentTimeMillis() + it }
        when (val r = muteRepo.setMute(muteScope, until)) {
            is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            is ApiResult.Success -> _state.update { it.copy(notice = GroupRoomNotice.MUTED) }
        }
    }
}

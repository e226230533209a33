package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Toggle an emoji reaction on a group message; a failure is reported
 *  through the state's error. */
fun GroupRoomViewModel.react(messageId: Int, emoji: String) {
    viewModelScope.launch {
        // Ids of zero or below are skipped silently, with no error set.
        if (messageId <= 0) return@launch
        // A success leaves the state unchanged.
        when (val r = reactionsRepo.toggle("group", messageId, emoji)) {
            is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            else -> Unit
        }
    }
}

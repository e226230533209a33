/*
 * Toggles a group message's saved state through the saved repository and reports the outcome in
 * state as a saved or unsaved notice, or as an error message.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.flow.update

internal suspend fun GroupRoomViewModel.toggleSaveWork(messageId: Int) {
    // Non-positive ids are ignored without any request.
    if (messageId <= 0) return
    when (val res = savedRepo.toggle("group", messageId)) {
        is ApiResult.Success ->
            _state.update {
                it.copy(
                    saveNotice = if (res.data as Boolean) GroupRoomNotice.SAVED else GroupRoomNotice.UNSAVED,
                )
            }
        is ApiResult.Error -> _state.update { it.copy(error = res.message) }
        else -> Unit
    }
}

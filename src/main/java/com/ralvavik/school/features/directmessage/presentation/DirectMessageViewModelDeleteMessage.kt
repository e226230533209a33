/*
 * Deletes a message either on the server for everyone, reporting the outcome through state or
 * events, or only locally.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.network.ApiResult

internal suspend fun DirectMessageViewModel.runDeleteMessage(forEveryone: Boolean, messageId: Int, s: DirectMessageUiState) {
    // Non-positive ids skip the server call and fall back to a local delete, even when forEveryone
    // is set.
    if (forEveryone && messageId > 0) {
        when (val r = repo.deleteForEveryone(messageId, s.myUserId)) {
            is ApiResult.Error ->
                _state.value = _state.value.copy(error = r.message)
            is ApiResult.Success ->
                // The server confirmed the delete for everyone.
                _events.emit(DmRoomEvent.DeletedEveryone)
            else -> Unit
        }
    } else {
        // Delete locally only.
        repo.deleteForMe(s.myUserId, s.otherUserId, messageId)
    }
}

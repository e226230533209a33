/*
 * Deletes a message either just for the current user or for everyone. The local delete returns
 * without touching the UI state. The shared delete passes the user's id from the given state, and
 * its result appears as an error or a timestamped info notice.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.network.ApiResult

internal suspend fun deleteMessage(viewModel: ClassChatRoomViewModel, forEveryone: Boolean, messageId: Int, state: ClassChatRoomUiState) {
    if (!forEveryone) {
        viewModel.repo.deleteForMe(messageId)
        return
    }
    when (val r = viewModel.repo.deleteForEveryone(messageId, state.myUserId)) {
        // Surface the server's error message.
        is ApiResult.Error -> viewModel._state.value = viewModel._state.value.copy(error = r.message)
        // Show a "deleted for everyone" notice.
        is ApiResult.Success -> viewModel._state.value = viewModel._state.value.copy(
            infoNotice = System.currentTimeMillis() to "deleted_everyone",
        )
    }
}

/*
 * Cancels a pending upload, removes its entry from the room's media progress map, then discards
 * the pending item in the repository.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.core.outbox.UploadCancel

internal suspend fun cancelUpload(viewModel: ClassChatRoomViewModel, pendingId: Int) {
    UploadCancel.cancel(pendingId)
    viewModel._state.value = viewModel._state.value.copy(
        mediaProgress = viewModel._state.value.mediaProgress - pendingId,
    )
    viewModel.repo.discardPending(pendingId)
}

package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.core.outbox.UploadCancel

suspend fun DirectMessageViewModel.runCancelUpload(pendingId: Int) {
    // Stop the running transfer first, then drop its progress entry and the pending row.
    UploadCancel.cancel(pendingId)
    // Removing an id not in mediaProgress leaves the map unchanged.
    _state.value = _state.value.copy(mediaProgress = _state.value.mediaProgress - pendingId)
    repo.discardPending(pendingId)
}

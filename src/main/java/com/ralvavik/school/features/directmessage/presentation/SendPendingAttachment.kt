package com.ralvavik.school.features.directmessage.presentation

/** Send a pending attachment, tracking its upload progress in the state. */
internal suspend fun DirectMessageViewModel.sendPendingAttachment(
    pendingId: Int,
    state: DirectMessageUiState,
) {
    // Each progress callback adds or overwrites this pendingId's entry in mediaProgress and keeps
    // other uploads' entries.
    val result = repo.sendPending(pendingId, state.myUserId, state.mySchoolId) { pct ->
        _state.value = _state.value.copy(
            mediaProgress = _state.value.mediaProgress + (pendingId to pct),
        )
    }
    finishSend(pendingId, result)
}

package com.ralvavik.school.features.classchat.presentation

/** Sendet eine Anlage und spiegelt den Upload-Fortschritt live in den Zustand. */
internal suspend fun ClassChatRoomViewModel.sendAttachmentAction(
        pendingId: Int,
        state: ClassChatRoomUiState,
    ) {
        // Progress is keyed by pendingId, so each callback overwrites only this attachment's
        // previous value.
        val result = repo.sendPending(pendingId, state.myUserId, state.mySchoolId) { p ->
            _state.value = _state.value.copy(
                mediaProgress = _state.value.mediaProgress + (pendingId to p),
            )
        }
        finishSend(pendingId, result)
    }

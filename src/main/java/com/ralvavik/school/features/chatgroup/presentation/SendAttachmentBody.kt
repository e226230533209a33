package com.ralvavik.school.features.chatgroup.presentation

/**
 * Envia o anexo pendente, actualizando o progresso do upload no estado.
 */
internal suspend fun GroupRoomViewModel.sendAttachmentBody(
    pendingId: Int,
    state: GroupRoomUiState,
) {
    // Each progress callback replaces only this attachment's entry in mediaProgress, keyed by
    // pendingId.
    val r =
        repo.sendPending(pendingId, state.myUserId) { f ->
            _state.value =
                _state.value.copy(
                    mediaProgress = _state.value.mediaProgress + (pendingId to f),
                )
        }
    finishSend(pendingId, r)
}

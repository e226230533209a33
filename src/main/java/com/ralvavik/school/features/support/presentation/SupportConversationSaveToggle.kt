/*
 * Toggles a support message's saved mark through savedRepo.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.network.ApiResult

suspend fun SupportConversationViewModel.toggleSave(messageId: Int) {
    // Ids of zero or below return without calling the repository.
    if (messageId <= 0) return
    // Only errors change state, reported through error.
    when (val result = savedRepo.toggle("support", messageId)) {
        is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
        else -> Unit
    }
}

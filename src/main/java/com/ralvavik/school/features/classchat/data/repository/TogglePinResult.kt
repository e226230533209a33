/*
 * Stores the pin state reported by the server for one message in the local cache.
 */
package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.network.ApiResult

/** Apply server truth into Room. */
internal suspend fun ClassChatRepository.togglePinResult(
    messageId: Int,
    res: ApiResult<Boolean>,
) {
    // Expects a Success result; its flag replaces the cached pin state.
    val pinned = (res as ApiResult.Success).data
    dao.setPinned(messageId, pinned)
}

package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRepository

/**
 * Loads the broadcast reply copies for [otherUserId] into [copies], only when [isOn] is true
 * and the user id is positive.
 */
suspend fun loadBroadcastReplyCopies(
    otherUserId: Int,
    repo: ChatBroadcastRepository,
    isOn: MutableState<Boolean?>,
    copies: MutableState<List<com.ralvavik.school.features.chatbroadcast.domain.model.BroadcastReplyCopy>>,
) {
    // Null isOn counts as off, and a skipped or failed load leaves copies holding its previous
    // list.
    if (isOn.value == true && otherUserId > 0) {
        copies.value = repo.copies(otherUserId)
    }
}

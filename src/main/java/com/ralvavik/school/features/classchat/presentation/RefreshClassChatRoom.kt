/*
 * Raises refreshing, waits for the view model's refresh job, then clears it.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.runtime.MutableState

internal suspend fun refreshClassChatRoom(
    refreshing: MutableState<Boolean>,
    vm: ClassChatRoomViewModel,
) {
    refreshing.value = true
    // runCatching stops a failed join from skipping the reset below.
    runCatching { vm.refresh().join() }
    refreshing.value = false
}

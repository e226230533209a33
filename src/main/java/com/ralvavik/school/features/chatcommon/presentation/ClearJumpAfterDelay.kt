/*
 * Waits 600 ms, then resets jump to an empty string.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clearJumpAfterDelay(jump: MutableState<String>) {
    delay(600L)
    jump.value = ""
}

/*
 * Keeps isPressed true for the duration of a single press and clears it on either release or
 * cancellation, while offset goes unused.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal suspend fun PressGestureScope.handleStoryPress(isPressed: MutableState<Boolean>, offset: Offset) {
    isPressed.value = true
    tryAwaitRelease()
    isPressed.value = false
}

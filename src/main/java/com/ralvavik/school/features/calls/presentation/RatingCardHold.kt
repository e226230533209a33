package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl

// While the card is not yet rated, reports every change between pressed and released to the hold callback.
suspend fun SuspendingPointerInputModifierNodeImpl.RatingCardHold(rated: Boolean, holdDelegate: MutableState<(Boolean) -> Unit>) {
    // Once rated, no pointer handling is set up at all.
    if (!rated) {
        var touching = false
        awaitPointerEventScope {
            while (true) {
                // Initial pass sees events before child elements do.
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // Any finger down counts as held, so multi-touch reports one hold until every
                // pointer lifts.
                val pressed = event.changes.any { it.pressed }
                if (pressed != touching) {
                    touching = pressed
                    // Fires only on transitions, and reads the current delegate each time so a
                    // replaced callback takes effect.
                    holdDelegate.value.invoke(pressed)
                }
            }
        }
    }
}

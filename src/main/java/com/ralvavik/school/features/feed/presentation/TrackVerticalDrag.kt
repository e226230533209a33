/*
 * Turns vertical drags into an offset held in dragY and launches each update in coroutineScope
 * because gesture callbacks cannot suspend. On release finishDrag decides between closing and
 * springing back, and on cancel resetDrag returns to 0.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun PointerInputScope.trackVerticalDrag(
    coroutineScope: CoroutineScope,
    dragY: Animatable<Float, AnimationVector1D>,
    screenH: Float,
    onClose: () -> Unit,
) {
    detectVerticalDragGestures(
        onDragEnd = { coroutineScope.launch { finishDrag(dragY, screenH, onClose) } },
        onDragCancel = { coroutineScope.launch { resetDrag(dragY) } },
        onVerticalDrag = { change, dragAmount ->
            change.consume()
            if (dragAmount > 0f || dragY.value > 0f) {
                coroutineScope.launch { dragBy(dragY, dragAmount) }
            }
        },
    )
}

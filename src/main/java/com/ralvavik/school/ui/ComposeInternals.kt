package com.ralvavik.school.ui

// Copies of Compose-internal helpers that stood in Perf.kt and PerfKt.kt. They use members that
// Compose keeps internal or private (TextFieldSelectionManager, DragAndDropNode,
// SaveableStateHolderImpl), so this file stays out of the build.

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.visibleBounds
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.DpSize

/**
 * The holder is restored through its Saver. On every recomposition it is re-linked to the
 * current parent registry, so nested saveable state reaches the right registry.
 */
@Composable
fun Perf.rememberSaveableStateHolder(): SaveableStateHolderImpl =
    rememberSaveable(saver = SaveableStateHolderImpl.Saver) {
        SaveableStateHolderImpl()
    }.apply { parentSaveableStateRegistry = LocalSaveableStateRegistry.current }

fun TextFieldSelectionManager.isSelectionHandleInVisibleBound(isStart: Boolean): Boolean {
    // With no state or no layout coordinates yet, the handle counts as not visible.
    val state = state ?: return false
    val layoutCoordinates = state.layoutCoordinates ?: return false
    val visibleBounds = layoutCoordinates.visibleBounds()
    val position = getHandlePosition(isStart)
    val x = position.x
    val y = position.y
    // Edges are inclusive, so a handle exactly on a bound counts as visible.
    return x in visibleBounds.left..visibleBounds.right && y in visibleBounds.top..visibleBounds.bottom
}

// Whether the position (in root coordinates) lies inside the node's laid-out bounds.
fun DragAndDropNode.contains(position: Offset): Boolean {
    // A detached node or coordinator never contains a point.
    if (!node.isAttached) return false
    val coordinates = requireLayoutNode().innerCoordinator
    if (!coordinates.isAttached) return false
    val size = coordinates.size
    val topLeft = coordinates.positionInRoot()
    val right = topLeft.x + size.width
    val bottom = topLeft.y + size.height
    // Edges are inclusive. For example, topLeft (10, 20) with size 100x50 accepts x 10..110 and y
    // 20..70.
    return position.x in topLeft.x..right && position.y in topLeft.y..bottom
}

@Composable
fun TextFieldSelectionHandle(
    isStartHandle: Boolean,
    direction: ResolvedTextDirection,
    manager: TextFieldSelectionManager,
) {
    // Keyed so a new observer is built when the side or manager changes. pointerInput is keyed on
    // it, so detection restarts with it.
    val draggingHandle = remember(isStartHandle, manager) {
        manager.handleDragObserver(isStartHandle)
    }
    val handlePosition = remember(manager, isStartHandle) {
        OffsetProvider { manager.getHandlePosition(isStartHandle) }
    }
    // A reversed selection means the start handle sits after the end handle.
    val handlesCrossed = manager.value.selection.reversed

    SelectionHandle(
        offsetProvider = handlePosition,
        isStartHandle = isStartHandle,
        direction = direction,
        handlesCrossed = handlesCrossed,
        minTouchTargetSize = DpSize.Zero,
        modifier = Modifier.pointerInput(draggingHandle) {
            detectDownAndDragGesturesWithObserver(draggingHandle)
        },
    )
}

package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.material3.SheetState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

/**
 * Tap callback for a picker row.
 *
 * In multi-select mode the tap toggles the target's membership in [picked];
 * otherwise the target is picked directly.
 */
internal class PickerRowTap(
    private val multi: Boolean,
    private val target: ForwardTarget,
    private val picked: SnapshotStateList<ForwardTarget>,
    private val haptics: ChatHaptics,
    private val scope: CoroutineScope,
    private val onPick: (ForwardTarget) -> Unit,
    private val onDismiss: () -> Unit,
    private val sheet: SheetState,
) : () -> Unit {
    /**
     * multi is fixed at construction, so switching modes needs a new instance; haptics, scope,
     * sheet and the callbacks are only used in single mode.
     */
    override fun invoke() = if (multi) {
        toggle(picked, target)
    } else {
        pickOne(haptics, scope, onPick, onDismiss, sheet, target)
    }
}

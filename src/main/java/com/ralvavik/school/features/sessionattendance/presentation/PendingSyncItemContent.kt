/*
 * Draws one pending-sync row for a list index. It reads the sending flags from the shared UI
 * state, writes discard requests into confirmDiscardId, and sends single items through the view
 * model.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

private class PendingSyncItemContent(
    private val items: List<*>,
    private val vm: PendingSyncViewModel,
    private val confirmDiscardId: MutableState<Long?>,
    private val state: State<PendingSyncUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke(
        index: Int,
    ) {
        // Every entry in items must be a PendingSyncUiItem, or this cast throws.
        val item = items[index] as PendingSyncUiItem
        val onRequestDiscard = remember(item) { { confirmDiscardId.value = item.id } }
        val isSending = state.value.sendingId == item.id
        // Sending is blocked during send-all, during any single send, or when the status is
        // exactly "syncing".
        val sendEnabled = !state.value.sendingAll &&
            state.value.sendingId == null &&
            item.status != "syncing"
        val onSend = remember(vm, item) { { vm.sendOne(item.id) } }
        PendingRow(item, onRequestDiscard, isSending, sendEnabled, onSend)
    }
}

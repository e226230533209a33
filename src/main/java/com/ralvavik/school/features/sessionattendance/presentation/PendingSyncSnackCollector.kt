/*
 * Shows each Snack event's message in the snackbar host. Because showSnackbar suspends until the
 * snackbar is dismissed, later events wait for it.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

private class PendingSyncSnackCollector<T>(
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<PendingSyncEvent> {
    override suspend fun emit(value: PendingSyncEvent) {
        when (value) {
            is PendingSyncEvent.Snack -> snackbarHostState.showSnackbar(value.message)
        }
    }
}

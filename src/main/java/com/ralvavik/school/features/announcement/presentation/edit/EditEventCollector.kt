/*
 * Handles one-off editor events collected from a flow: a Snack event shows its message in the
 * snackbar host, and Saved runs the onSaved callback at once.
 */
package com.ralvavik.school.features.announcement.presentation.edit

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class EditEventCollector(
    private val scope: CoroutineScope,
    private val onSaved: () -> Unit,
    private val snackbarHost: SnackbarHostState,
) : FlowCollector<com.ralvavik.school.features.announcement.presentation.edit.EditEvent> {
    override suspend fun emit(value: com.ralvavik.school.features.announcement.presentation.edit.EditEvent) {
        when (value) {
            is com.ralvavik.school.features.announcement.presentation.edit.EditEvent.Snack -> scope.launch {
                // This is launched in the given scope because showSnackbar suspends until the
                // snackbar is dismissed, and awaiting it here would stall collection of later
                // events.
                snackbarHost.showSnackbar(value.message)
            }
            com.ralvavik.school.features.announcement.presentation.edit.EditEvent.Saved -> onSaved()
        }
    }
}

/*
 * Collects AnnouncementsEvent values from a flow and turns each Snack event into a snackbar on the
 * given host state.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class SnackbarEventCollector(
    private val scope: CoroutineScope,
    private val snackbarHost: SnackbarHostState
) : FlowCollector<AnnouncementsEvent> {
    override suspend fun emit(event: AnnouncementsEvent) {
        when (event) {
            is AnnouncementsEvent.Snack -> scope.launch {
                snackbarHost.showSnackbar(event.message)
            }
        }
    }
}

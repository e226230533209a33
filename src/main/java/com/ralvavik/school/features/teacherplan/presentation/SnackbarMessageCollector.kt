/*
 * Collects message strings from a flow and shows each one in a snackbar, using the given scope and
 * host.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class SnackbarMessageCollector(
    private val scope: CoroutineScope,
    private val snackbar: SnackbarHostState,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Launching in the scope lets emit return at once, so the upstream flow is not held while
        // a snackbar is on screen.
        scope.launch {
            ShowSnackbarAction(snackbar, value).invoke()
        }
    }
}

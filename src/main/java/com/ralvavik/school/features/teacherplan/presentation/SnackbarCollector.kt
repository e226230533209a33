/*
 * Collects string messages from a flow and shows each one as a snackbar.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class SnackbarCollector(private val scope: CoroutineScope, private val snackbar: SnackbarHostState) : FlowCollector<String> {
    /**
     * Launching in scope lets emit return at once instead of suspending until the snackbar is
     * dismissed.
     */
    override suspend fun emit(value: String) { scope.launch { snackbar.showSnackbar(value) } }
}

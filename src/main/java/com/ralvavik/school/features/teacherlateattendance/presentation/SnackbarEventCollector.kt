/*
 * Suspends for as long as the event flow lasts and must run in a coroutine.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.Flow

// Shows every error event as a snackbar message
internal suspend fun Flow<LateAttendanceEvent>.collectEvents(snackbarHostState: SnackbarHostState) {
    // showSnackbar suspends until dismissed, so the next event is not collected until the current
    // message closes.
    collect { event ->
        when (event) {
            is LateAttendanceEvent.Error -> snackbarHostState.showSnackbar(event.message)
        }
    }
}

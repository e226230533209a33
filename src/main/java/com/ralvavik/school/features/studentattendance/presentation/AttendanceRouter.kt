/*
 * Renders the student screen, the teacher screen or a full-screen spinner, depending on the mode
 * exposed by AttendanceRouterViewModel. Collecting the StateFlow recomposes the router whenever
 * the mode changes, so the screen switches as the session user changes.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Route-level router. Picks the student or teacher attendance screen based on
 * the current user's type; shows a loading overlay while the user is unknown
 * or absent.
 */
@Composable
fun AttendanceRouter(
    onBack: () -> Unit,
    model: AttendanceRouterViewModel = hiltViewModel(),
) {
    val mode by model.mode.collectAsState()
    when (mode) {
        // NoUser shows the same spinner as Loading, so a missing user keeps the spinner up until
        // the session reports a user.
        AttendanceMode.Loading, AttendanceMode.NoUser -> LoadingOverlay()
        // Both screens get the same onBack callback, so back navigation is handled the same way
        // whichever role is shown.
        AttendanceMode.Student -> StudentAttendanceScreen(onBack = onBack)
        AttendanceMode.Teacher -> TeacherStudentsAttendanceScreen(onBack = onBack)
    }
}

@Composable
private fun LoadingOverlay() {
    // The background fill covers the whole area behind the spinner.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary, strokeWidth = 2.5.dp)
    }
}

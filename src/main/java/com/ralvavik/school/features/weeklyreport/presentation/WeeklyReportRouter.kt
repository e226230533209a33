/*
 * Shows the weekly report feature by collecting the router view model's mode as Compose state and
 * swapping in a full-screen spinner or one of three role screens whenever it changes. The
 * callbacks pass straight through: onBack reaches every screen, onOpen reaches the manager and
 * teacher screens, and onCreate reaches only the teacher screen.
 */
package com.ralvavik.school.features.weeklyreport.presentation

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
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow

/**
 * Entry point that routes to one of the Weekly Report screens
 * based on the current user's role.
 *
 *   • loading / no user                    →  loading indicator
 *   • userTypeName contains "Student"      →  [StudentWeeklyReportScreen]
 *   • userTypeId ∈ {1, 2}                  →  [ManagerWeeklyReportScreen]
 *   • otherwise                            →  [TeacherWeeklyReportScreen]
 */
@Composable
fun WeeklyReportRouter(
    onBack: () -> Unit,
    onCreate: () -> Unit = {},
    onOpen: (TeacherWeeklyReportRow) -> Unit = {},
    model: WeeklyReportRouterViewModel = hiltViewModel(),
) {
    val mode by model.mode.collectAsState()
    when (mode) {
        // NoUser reuses the spinner, so a session without a user shows a spinner with no end until
        // the session emits a user.
        WrMode.Loading, WrMode.NoUser -> LoadingOverlay()
        WrMode.Student -> StudentWeeklyReportScreen(onBack = onBack)
        // Managers get onOpen as their row handler but no create callback, so onCreate does
        // nothing in this mode.
        WrMode.Manager -> ManagerWeeklyReportScreen(onBack = onBack, onOpenRow = onOpen)
        WrMode.Teacher -> TeacherWeeklyReportScreen(
            onBack = onBack,
            onActionCardClick = onCreate,
            onStudentRowClick = onOpen,
        )
    }
}

@Composable
private fun LoadingOverlay() {
    val c = MaterialTheme.colorScheme
    // Filling the whole size with the theme background hides what sits behind while the mode is
    // unresolved.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(c.background),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            color = c.primary,
            strokeWidth = 2.5.dp,
        )
    }
}

/*
 * Shows the teacher form for creating a weekly report, and both ways of leaving it, cancel and
 * save, go back through the controller's back stack.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportScreen

/**
 * Teacher create-weekly-report route. Both cancel and save pop back.
 */
internal class CreateWeeklyReportRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The Int handed to onSaved is dropped, so the previous destination gets no result through
        // navigation; when this screen was opened from the weekly reports list, saving simply
        // returns there.
        CreateWeeklyReportScreen(
            onCancel = { navController.popBackStack() },
            onSaved = { _: Int ->
                navController.popBackStack()
            },
        )
    }
}

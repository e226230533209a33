/*
 * Connects the teacher weekly reports list to navigation: back pops this entry, create pushes the
 * create_weekly_report destination, and opening a row stores it in SelectedReportHolder before
 * pushing weekly_report_detail.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import com.ralvavik.school.features.weeklyreport.presentation.SelectedReportHolder
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportRouter

/**
 * Teacher weekly reports list route.
 */
internal class WeeklyReportRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The chosen row travels through the shared holder, not the route string, so the
        // assignment must come before navigate; a later open overwrites the previous row.
        WeeklyReportRouter(
            onBack = { navController.popBackStack() },
            onCreate = { navController.navigate("create_weekly_report") },
            onOpen = { row: TeacherWeeklyReportRow ->
                // The detail screen reads the selected row from the holder.
                SelectedReportHolder.row = row
                navController.navigate("weekly_report_detail")
            },
        )
    }
}

/*
 * Presents the weekly report detail screen as a destination whose back action pops the current
 * entry, returning the user to whatever screen lies beneath it.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportDetailScreen

internal class WeeklyReportDetailRoute(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        WeeklyReportDetailScreen(onBack = { navController.popBackStack() })
    }
}

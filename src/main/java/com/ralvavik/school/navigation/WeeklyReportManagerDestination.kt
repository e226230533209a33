/*
 * Hosts the weekly report manager screen, whose only navigation is a back action that pops the
 * current entry off the stack held by the given NavHostController.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ralvavik.school.features.weeklyreportmanager.presentation.WeeklyReportManagerScreen

internal class WeeklyReportManagerDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        WeeklyReportManagerScreen(onNavigateBack = { navController.popBackStack() })
    }
}

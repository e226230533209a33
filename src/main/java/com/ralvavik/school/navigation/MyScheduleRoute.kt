/*
 * Hosts the schedule screen as a navigation destination whose only outgoing action, back, pops the
 * shared NavHostController's stack.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.subjects.presentation.MyScheduleScreen

internal class MyScheduleRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The pop runs only when the screen invokes this callback.
        MyScheduleScreen(onNavigateBack = { navController.popBackStack() })
    }
}

/*
 * Shows the session attendance destination: back pops this entry, while the pending-sync action
 * pushes the "pending_sync" route on top, leaving this screen on the stack beneath it.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.sessionattendance.presentation.SessionAttendanceScreen

@Composable
internal fun AnimatedContentScope.SessionAttendanceRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    SessionAttendanceScreen(
        onBack = { navController.popBackStack() },
        onNavigateToPendingSync = { navController.navigate("pending_sync") }
    )
}

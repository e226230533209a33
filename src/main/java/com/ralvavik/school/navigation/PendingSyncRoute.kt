/*
 * Hosts the pending sync screen from the session attendance feature; its back callback pops this
 * entry, so the destination that opened it becomes current again.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.sessionattendance.presentation.PendingSyncScreen

@Composable
internal fun AnimatedContentScope.PendingSyncRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    PendingSyncScreen(onBack = { navController.popBackStack() })
}

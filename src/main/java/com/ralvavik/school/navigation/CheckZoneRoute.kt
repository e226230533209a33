/*
 * Hosts the check-zone screen as a navigation destination; the one callback it passes is back,
 * which pops this entry and shows the destination beneath it.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.checkzone.presentation.CheckZoneScreen

@Composable
internal fun AnimatedContentScope.CheckZoneRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    CheckZoneScreen(onBack = { navController.popBackStack() })
}

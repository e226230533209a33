/*
 * Presents the driver live tracking screen as a composable navigation destination and connects its
 * back action to the controller it was constructed with.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveTrackingScreen

internal class DriverLiveTrackingDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // popBackStack reports false when nothing could be popped, but that result is discarded.
        DriverLiveTrackingScreen(
            onBack = { navController.popBackStack() },
        )
    }
}

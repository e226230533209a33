/*
 * Hosts the bus location screen as a destination, wiring its back action to the controller passed
 * in at construction.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.buslocation.presentation.BusLocationScreen

internal class BusLocationRoute(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Popping returns to whichever entry lies directly below this one on the back stack.
        BusLocationScreen(onBack = { navController.popBackStack() })
    }
}

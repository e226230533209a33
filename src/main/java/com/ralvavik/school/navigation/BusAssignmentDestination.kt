/*
 * Builds the bus assignment destination: it reads an optional driver id from the back-stack
 * arguments and gives it to the screen, along with back and school-access navigation callbacks on
 * the shared controller.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentScreen

internal class BusAssignmentDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Bundle.getInt returns 0 for an absent key, so bus_assignment?driverId=7 preselects 7, while
     * plain bus_assignment reads 0 and then null.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing or non-positive driver id means no driver is preselected
        val preselectedDriverId = entry
            .arguments
            ?.getInt("driverId")
            ?.takeIf { it > 0 }
        BusAssignmentScreen(
            onBack = { navController.popBackStack() },
            onManageSchoolAccess = { navController.navigate("school_access") },
            preselectedDriverId = preselectedDriverId,
        )
    }
}

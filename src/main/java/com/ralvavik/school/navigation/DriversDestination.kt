/*
 * Shows the drivers list as a navigation destination and links it to the bus assignment flow,
 * passing the chosen driver's id in the route's query string.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.drivers.presentation.DriversScreen

internal class DriversDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A chosen id of 12 becomes bus_assignment?driverId=12; BusAssignmentDestination treats a
        // value of 0 or below as no preselected driver.
        DriversScreen(
            onBack = { navController.popBackStack() },
            onAssignBus = { driverId ->
                navController.navigate("bus_assignment?driverId=$driverId")
            },
        )
    }
}

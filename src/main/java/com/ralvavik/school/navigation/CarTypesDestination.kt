/*
 * Hosts the car types screen as a navigation destination whose only outgoing action is going back
 * through the controller passed in at construction.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.cartypes.presentation.CarTypesScreen

internal class CarTypesDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Popping returns to whatever destination opened this one; the Boolean result is ignored.
        CarTypesScreen(
            onBack = { navController.popBackStack() },
        )
    }
}

/*
 * Turns the driver transaction screen into a composable navigation destination whose only wiring
 * is a back callback on the controller supplied at construction.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.drivertransactions.presentation.DriverTransactionScreen

internal class DriverTransactionDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The Boolean from popBackStack is ignored, so a failed pop is not surfaced to the screen.
        DriverTransactionScreen(
            onBack = { navController.popBackStack() }
        )
    }
}

/*
 * Hosts the salary screen as a navigation destination: back pops the current entry off the shared
 * NavHostController.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.mysalary.presentation.MySalaryScreen

/**
 * Route for the salary screen; the support action opens the "support" destination.
 */
internal class MySalaryRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Navigating by the "support" route string pushes on top of this entry, so popping support
        // returns to salary.
        MySalaryScreen(
            onNavigateBack      = { navController.popBackStack() },
            onNavigateToSupport = { navController.navigate("support") }
        )
    }
}

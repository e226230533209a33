/*
 * Binds the employee directory screen to the navigation graph, turning its back and go-to-main
 * callbacks into navigation controller calls.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.employeedirectory.presentation.EmployeeDirectoryScreen

@Composable
internal fun AnimatedContentScope.AppNavEmployeeDirectoryDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Going to main pops up to id 0 inclusive, which clears the back stack, so Back from main
    // cannot return to the directory.
    EmployeeDirectoryScreen(
        onBack = { navController.popBackStack() },
        onNavigateToMain = {
            navController.navigate("main") { popUpTo(0) { inclusive = true } }
        },
    )
}

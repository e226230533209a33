/*
 * Binds the employee penalty and reward screen into navigation; the screen's only outward action,
 * going back, pops this entry from the controller's back stack.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardScreen

internal class EmployeePenaltyRewardRoute(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        EmployeePenaltyRewardScreen(onBack = { navController.popBackStack() })
    }
}

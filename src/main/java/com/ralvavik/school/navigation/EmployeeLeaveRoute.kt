/*
 * Binds the employee leave screen to navigation, so its back request pops the current entry from
 * the back stack of the controller supplied at construction.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveScreen

internal class EmployeeLeaveRoute(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        EmployeeLeaveScreen(onBack = { navController.popBackStack() })
    }
}

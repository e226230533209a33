/*
 * Hosts the student meal screen as a navigation destination, wiring its back action to
 * popBackStack so leaving returns to the previous entry.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.studentmeal.presentation.StudentMealScreen

class StudentMealDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        StudentMealScreen(onBack = { navController.popBackStack() })
    }
}

/*
 * Shows the meal detail screen for the meal last stored in SelectedMealHolder, so a caller must
 * set that holder before navigating here, because the entry's arguments are not read.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.meal.presentation.MealDetailScreen
import com.ralvavik.school.features.meal.presentation.SelectedMealHolder

class MealDetailDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        val meal = SelectedMealHolder.meal

        if (meal != null) {
            MealDetailScreen(
                meal = meal,
                onBack = { navController.popBackStack() }
            )
        } else {
            // No meal selected: leave the screen right away.
            LaunchedEffect(Unit) { navController.popBackStack() }
        }
    }
}

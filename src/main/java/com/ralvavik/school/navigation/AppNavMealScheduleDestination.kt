/*
 * Hosts the meal schedule screen: back is a plain pop, and tapping a meal opens the detail route.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.meal.presentation.MealScheduleScreen
import com.ralvavik.school.features.meal.presentation.SelectedMealHolder

@Composable
internal fun AnimatedContentScope.AppNavMealScheduleDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // The meal_detail route carries no argument, so the tapped meal is stored in
    // SelectedMealHolder before navigating to it.
    MealScheduleScreen(
        onBack = { navController.popBackStack() },
        onMealClick = { meal ->
            SelectedMealHolder.meal = meal
            navController.navigate("meal_detail")
        },
    )
}

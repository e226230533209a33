/*
 * Renders the academic calendar screen as a navigation destination, wiring its back action to pop
 * the current entry off the controller's back stack.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.ui.academiccalendar.AcademicCalendarScreen

@Composable
internal fun AnimatedContentScope.AcademicCalendarRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    AcademicCalendarScreen(1, onBack = { navController.popBackStack() })
}

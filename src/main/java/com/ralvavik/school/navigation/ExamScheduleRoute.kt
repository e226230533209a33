/*
 * Hosts the exam schedule screen as a destination whose back action calls popBackStack on the
 * shared controller, removing this entry and revealing the previous one.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleScreen

@Composable
internal fun AnimatedContentScope.ExamScheduleRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    ExamScheduleScreen(onBack = { navController.popBackStack() })
}

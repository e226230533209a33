/*
 * Hosts the teacher class sessions screen as a navigation destination; the single callback it
 * receives pops the controller's back stack, so back returns to the previous destination.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.teacherclasssessions.presentation.TeacherClassSessionsScreen

@Composable
internal fun AnimatedContentScope.TeacherClassSessionsRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    TeacherClassSessionsScreen(onBack = { navController.popBackStack() })
}

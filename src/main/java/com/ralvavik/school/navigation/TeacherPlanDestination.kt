/*
 * Shows the teacher plan screen as a navigation destination; its back callback pops the shared
 * controller's back stack, returning to the entry that opened it.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.teacherplan.presentation.TeacherPlanScreen

class TeacherPlanDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        TeacherPlanScreen(onBack = { navController.popBackStack() })
    }
}

/*
 * Shows the student exam schedule as a navigation destination, with its only exit wired to the
 * controller passed in at construction.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.examschedule.presentation.StudentExamScheduleScreen

/**
 * Student exam schedule route.
 */
internal class StudentExamScheduleRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Back pops one entry, so the user returns to the destination that pushed this one.
        StudentExamScheduleScreen(
            onBack = {
                navController.popBackStack()
            },
        )
    }
}

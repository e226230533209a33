/*
 * Makes the student excuse list a composable navigation destination whose only outgoing action is
 * a back callback on the controller it was given.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListScreen

internal class StudentExcuseListDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Whatever opened this screen becomes visible again once this entry is popped, including
        // the absence summary that navigates to student_excuse.
        StudentExcuseListScreen(
            onBack = { navController.popBackStack() },
        )
    }
}

/*
 * Shows the teacher student-contacts screen as a navigation destination, with its only exit wired
 * to the controller passed in at construction.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsScreen

/**
 * Teacher student-contacts route.
 */
internal class StudentContactsRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Back pops one entry, so the user returns to the destination that pushed this one.
        StudentContactsScreen(
            onBack = {
                navController.popBackStack()
            },
        )
    }
}

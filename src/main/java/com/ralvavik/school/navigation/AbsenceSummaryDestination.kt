/*
 * Wraps the absence summary screen in a composable matching the Navigation Compose destination
 * content signature, and maps the screen's back and excuse callbacks onto the controller passed in
 * at construction.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryScreen

internal class AbsenceSummaryDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        AbsenceSummaryScreen(
            onBack = { navController.popBackStack() },
            onGoToExcuses = { navController.navigate("student_excuse") },
        )
    }
}

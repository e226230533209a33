/*
 * Hosts the timetable screen as a navigation destination. Back pops the current entry, while the
 * PDF action pushes "pdf_preview" on top, so popping that preview returns here.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.timetable.presentation.TimetableScreen

internal class TimetableRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both callbacks act only when the screen triggers them.
        TimetableScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToPdf = { navController.navigate("pdf_preview") }
        )
    }
}

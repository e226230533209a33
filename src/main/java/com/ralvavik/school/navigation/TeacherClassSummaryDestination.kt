/*
 * Wraps the teacher class summary screen as a navigation destination that can go back or open a
 * PDF preview through the controller it was given.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherClassSummaryScreen

internal class TeacherClassSummaryDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // pdf_preview takes no arguments here, so the preview screen has to find its document some
        // other way than the route.
        TeacherClassSummaryScreen(
            onBack = { navController.popBackStack() },
            onViewPdf = { navController.navigate("pdf_preview") },
        )
    }
}

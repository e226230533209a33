/*
 * Shows the manager plan review screen as a navigation destination; its only callback pops the
 * back stack, returning to whichever screen opened it.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.teacherplan.presentation.ManagerPlanReviewScreen

class ManagerPlanReviewDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        ManagerPlanReviewScreen(onBack = { navController.popBackStack() })
    }
}

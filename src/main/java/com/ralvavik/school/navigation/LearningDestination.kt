/*
 * Shows the learning screen with a back action that pops the current navigation entry; the
 * animation scope and back stack entry parameters are ignored, and the screen gets no other input.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.learning.presentation.LearningScreen

internal class LearningDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry,
    ) {
        LearningScreen(
            onBack = { navController.popBackStack() },
        )
    }
}

/*
 * Shows the moderation screen as a navigation destination, with its back action popping this entry
 * to return to the previous screen.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.feed.presentation.ModerationScreen

object ModerationRoute {

    @Composable
    operator fun invoke(navController: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry) {
            ModerationScreen(onBack = { navController.popBackStack() })
    }
}

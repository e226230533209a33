/*
 * Hosts the post-composing screen as a navigation destination that returns to the previous entry
 * on back or after posting.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.feed.presentation.CreatePostScreen

object CreatePostRoute {

    @Composable
    operator fun invoke(navController: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // Posting pops the route, so the form leaves the back stack.
            CreatePostScreen(
                onBack = { navController.popBackStack() },
                onPosted = { navController.popBackStack() }
            )
    }
}

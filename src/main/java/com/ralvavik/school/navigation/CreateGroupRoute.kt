/*
 * Hosts the group-creation screen as a navigation destination that returns to the previous entry
 * on back or after creation.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.chatgroup.presentation.CreateGroupScreen

object CreateGroupRoute {

    @Composable
    operator fun invoke(navController: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // Success pops instead of pushing, so the form leaves the back stack.
            CreateGroupScreen(
                onBack = { navController.popBackStack() },
                onCreated = { navController.popBackStack() }
            )
    }
}

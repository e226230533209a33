/*
 * Exposes the notification settings screen as a composable navigation destination and connects its
 * back action to the controller it holds.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.notifications.presentation.NotificationSettingsScreen

internal class NotificationSettingsDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Going back pops this entry and ignores the Boolean result.
        NotificationSettingsScreen(
            onBack = { navController.popBackStack() },
        )
    }
}

/*
 * Opens a direct message conversation with the user stored in SelectedDmTargetHolder, and pops
 * back when no target is set.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.directmessage.presentation.DirectMessageScreen
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder

internal class DirectMessageDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry,
    ) {
        // Both values are read from the shared holder on each composition, so whatever navigates
        // here must set them first.
        val userId = SelectedDmTargetHolder.userId
        val name = SelectedDmTargetHolder.name
        // Only a positive userId counts as a selection, so zero or a negative value sends the user
        // back, while the name is passed through unchecked.
        if (userId > 0) {
            DirectMessageScreen(
                userId = userId,
                displayName = name,
                onBack = { navController.popBackStack() },
            )
        } else {
            // No message target selected; leave the screen.
            LaunchedEffect(Unit) { navController.popBackStack() }
        }
    }
}

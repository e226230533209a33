/*
 * Opens a support conversation with the user chosen in SelectedSenderHolder, preferring a stored
 * sender and otherwise falling back to the holder's separate chat target fields.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.support.presentation.SelectedSenderHolder
import com.ralvavik.school.features.support.presentation.SupportConversationScreen

internal class SupportConversationDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry,
    ) {
        val sender = SelectedSenderHolder.sender
        // chatTargetUserId is used only when sender is null, whereas the name falls back whenever
        // either sender or its fullName is null.
        val userId = if (sender != null) sender.userId else SelectedSenderHolder.chatTargetUserId
        val name = sender?.fullName ?: SelectedSenderHolder.chatTargetName
        // A null or non-positive id pops back; a missing name reaches the screen as an empty
        // string.
        if (userId != null && userId > 0) {
            SupportConversationScreen(
                adminUserId = userId,
                adminFullName = name.orEmpty(),
                onBack = { navController.popBackStack() },
            )
        } else {
            // No conversation target selected; leave the screen.
            LaunchedEffect(Unit) { navController.popBackStack() }
        }
    }
}

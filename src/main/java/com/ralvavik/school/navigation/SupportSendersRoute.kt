/*
 * Leads from the support senders list to the "support_conversation" destination. Because that
 * route string carries no arguments, the chosen target is first written into SelectedSenderHolder.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.support.presentation.SelectedSenderHolder
import com.ralvavik.school.features.support.presentation.SupportSendersScreen

internal class SupportSendersRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The two picks reset each other's fields. A sender tap sets sender and nulls both
        // chatTarget fields, and an admin pick nulls sender and fills them, so no target from an
        // earlier pick stays behind.
        SupportSendersScreen(
            onBack = { navController.popBackStack() },
            onSenderTap = { sender ->
                SelectedSenderHolder.sender = sender
                SelectedSenderHolder.chatTargetUserId = null
                SelectedSenderHolder.chatTargetName = null
                navController.navigate("support_conversation")
            },
            onAdminPicked = { admin ->
                SelectedSenderHolder.sender = null
                SelectedSenderHolder.chatTargetUserId = admin.userId
                SelectedSenderHolder.chatTargetName = admin.fullName
                navController.navigate("support_conversation")
            }
        )
    }
}

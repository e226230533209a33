/*
 * Shows the class chat subject list and passes the chosen subject to the room screen through
 * SelectedClassChatHolder instead of route arguments.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.classchat.presentation.ClassChatSubjectsScreen
import com.ralvavik.school.features.classchat.presentation.SelectedClassChatHolder

internal class ClassChatSubjectsDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry,
    ) {
        // The holder is written before navigate("class_chat_room"), so the room destination finds
        // the new subject when it first composes; back only pops this entry.
        ClassChatSubjectsScreen(
            onBack = {
                navController.popBackStack()
            },
            onOpenClassChat = { subject ->
                SelectedClassChatHolder.subject = subject
                navController.navigate("class_chat_room")
            },
        )
    }
}

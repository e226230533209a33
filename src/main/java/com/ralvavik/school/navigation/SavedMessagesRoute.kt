/*
 * Opens conversations from the saved-messages screen: each callback writes the chosen target into
 * a shared singleton holder, then navigates to a fixed route string with no arguments. The
 * destination therefore finds its target in that holder, not in the route.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.chat.presentation.SavedMessagesScreen
import com.ralvavik.school.features.chatgroup.presentation.SelectedGroupHolder
import com.ralvavik.school.features.classchat.presentation.SelectedClassChatHolder
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder
import com.ralvavik.school.features.support.presentation.SelectedSenderHolder

internal class SavedMessagesRoute(
    private val navController: NavHostController,
) {
    /**
     * Declared as an extension on AnimatedContentScope, so it can only be called from within an
     * animated navigation destination; onBack pops a single entry off the back stack.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Each callback assigns its holder fields before calling navigate, so the values are
        // already set when the destination opens; the support callback also clears the sender left
        // from an earlier selection.
        SavedMessagesScreen(
            onBack = { navController.popBackStack() },
            onOpenDm = { userId, name ->
                SelectedDmTargetHolder.userId = userId
                SelectedDmTargetHolder.name = name
                navController.navigate("dm_conversation")
            },
            onOpenGroup = { groupId, name ->
                SelectedGroupHolder.chatGroupId = groupId
                SelectedGroupHolder.name = name
                navController.navigate("group_room")
            },
            onOpenClassChat = { subject ->
                SelectedClassChatHolder.subject = subject
                navController.navigate("class_chat_room")
            },
            onOpenSupport = { userId, name ->
                SelectedSenderHolder.sender = null
                SelectedSenderHolder.chatTargetUserId = userId
                SelectedSenderHolder.chatTargetName = name
                navController.navigate("support_conversation")
            },
        )
    }
}

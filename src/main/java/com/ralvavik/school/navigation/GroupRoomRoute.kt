/*
 * Opens a group chat room from the group id and name kept in SelectedGroupHolder, which must be
 * set before navigating here; without a positive id, the destination pops itself instead of
 * showing a room.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.chatgroup.presentation.GroupRoomScreen
import com.ralvavik.school.features.chatgroup.presentation.SelectedGroupHolder

object GroupRoomRoute {

    @Composable
    operator fun invoke(navController: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // Read from the shared holder each time this composes, not from the back-stack entry's
            // arguments.
            val id = SelectedGroupHolder.chatGroupId
            val name = SelectedGroupHolder.name
            // Zero or negative ids count as no selection.
            if (id > 0) {
                GroupRoomScreen(
                    chatGroupId = id,
                    name = name,
                    onBack = { navController.popBackStack() }
                )
            } else {
                // No group selected: leave this destination right away
                LaunchedEffect(Unit) { navController.popBackStack() }
            }
    }
}

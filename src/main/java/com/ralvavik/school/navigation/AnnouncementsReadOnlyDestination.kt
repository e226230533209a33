/*
 * Shows the same announcements list as the editable destination, but with isReadOnly set and empty
 * create and edit callbacks, so the detail route is the only way forward. Opening an item stores
 * it in the shared SelectedAnnouncementHolder before navigating, and back pops the stack.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.SelectedAnnouncementHolder
import com.ralvavik.school.features.announcement.presentation.list.AnnouncementsScreen

/**
 * The nav controller is the only state held, and the callback lambdas are built around it again on
 * each recomposition.
 */
internal class AnnouncementsReadOnlyDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Read-only mode: creating and editing are no-ops, only viewing details is allowed.
        AnnouncementsScreen(
            onNavigateBack = { navController.popBackStack() },
            onCreateAnnouncement = {},
            onEditAnnouncement = { announcement: Announcement -> },
            onAnnouncementClick = { announcement: Announcement ->
                SelectedAnnouncementHolder.announcement = announcement
                navController.navigate("announcement_detail")
            },
            isReadOnly = true
        )
    }
}

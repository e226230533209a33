/*
 * Connects the announcements list screen to navigation by turning its back, create, edit and
 * item-click callbacks into navigation calls. Before opening the edit or detail route, each
 * callback stores the chosen announcement in the shared SelectedAnnouncementHolder. A new
 * announcement is stored as null. The next screen therefore gets its data from that holder, not
 * from route arguments.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.SelectedAnnouncementHolder
import com.ralvavik.school.features.announcement.presentation.list.AnnouncementsScreen

internal class AnnouncementsDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        AnnouncementsScreen(
            onNavigateBack = { navController.popBackStack() },
            onCreateAnnouncement = {
                SelectedAnnouncementHolder.announcement = null
                navController.navigate("announcement_edit")
            },
            onEditAnnouncement = { announcement: Announcement ->
                SelectedAnnouncementHolder.announcement = announcement
                navController.navigate("announcement_edit")
            },
            onAnnouncementClick = { announcement: Announcement ->
                SelectedAnnouncementHolder.announcement = announcement
                navController.navigate("announcement_detail")
            }
        )
    }
}

/*
 * Hosts the announcement edit screen as a navigation destination and turns both of its exit
 * callbacks into pops of the shared NavHostController.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.announcement.presentation.SelectedAnnouncementHolder
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditScreen

internal class AnnouncementEditRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Plain back leaves SelectedAnnouncementHolder.announcement as it is; only the saved path
        // sets it to null, and it does so before popping.
        AnnouncementEditScreen(
            onNavigateBack = { navController.popBackStack() },
            onSaved = {
                // Clear the selected announcement before going back
                SelectedAnnouncementHolder.announcement = null
                navController.popBackStack()
            }
        )
    }
}

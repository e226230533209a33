package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.announcement.presentation.detail.AnnouncementDetailScreen

/**
 * AnnouncementDetailRoute
 *
 * Composable route handler for the announcement detail screen.
 *
 * @property navController The NavHostController used to pop back to the previous screen.
 */
internal class AnnouncementDetailRoute(private val navController: NavHostController) {

    /**
     * Invokes the Detail screen.
     *
     * No parameters are extracted from the backstack here.
     *
     * @param scope The animation content scope of the destination.
     * @param entry The navigation backstack entry of the destination.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the back action is wired. The Boolean from popBackStack is discarded, and no result
        // is handed to the screen beneath.
        AnnouncementDetailScreen(
            onNavigateBack = {
                navController.popBackStack()
            }
        )
    }
}

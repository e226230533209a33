/*
 * Hosts the mentor students screen as a navigation destination and hands it a back callback that
 * pops this entry from the controller's stack.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsScreen

@Composable
internal fun AnimatedContentScope.MentorStudentsRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    MentorStudentsScreen(onBack = { navController.popBackStack() })
}

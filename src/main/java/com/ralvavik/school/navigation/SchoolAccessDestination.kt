/*
 * Hosts the school access screen with one back callback that pops the navigation back stack, and
 * no route arguments are passed in.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ralvavik.school.features.schoolaccess.presentation.SchoolAccessScreen

internal class SchoolAccessDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        SchoolAccessScreen(onBack = { navController.popBackStack() })
    }
}

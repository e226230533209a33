/*
 * Hosts the subjects screen as a navigation destination, wiring its single back callback to a pop
 * of the shared NavHostController.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.subjects.presentation.MySubjectsScreen

internal class MySubjectsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The screen gets no arguments from here, only this back lambda.
        MySubjectsScreen(onNavigateBack = { navController.popBackStack() })
    }
}

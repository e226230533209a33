/*
 * Binds the attendance destination to the navigation controller it is built with, so the
 * attendance feature never navigates itself and only asks to go back.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.studentattendance.presentation.AttendanceRouter

/**
 * Attendance route, delegating to the attendance feature's [AttendanceRouter].
 */
internal class AttendanceRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Back pops just the top entry, returning to whichever destination opened attendance.
        AttendanceRouter(onBack = { navController.popBackStack() })
    }
}

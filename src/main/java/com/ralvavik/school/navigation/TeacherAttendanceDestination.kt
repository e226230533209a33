/*
 * Hosts the teacher attendance screen as a navigation destination; the screen's back callback pops
 * the shared controller's back stack, returning to whichever entry opened it.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.teacherattendance.presentation.TeacherAttendanceScreen

class TeacherAttendanceDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        TeacherAttendanceScreen(onBack = { navController.popBackStack() })
    }
}

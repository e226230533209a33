/*
 * Shows the teacher view of students' attendance as a navigation destination whose single exit
 * pops the controller it was built with.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.studentattendance.presentation.TeacherStudentsAttendanceScreen

/**
 * Teacher students attendance route.
 */
internal class TeacherStudentsAttendanceRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Back removes only this entry, revealing the screen beneath it.
        TeacherStudentsAttendanceScreen(onBack = { navController.popBackStack() })
    }
}

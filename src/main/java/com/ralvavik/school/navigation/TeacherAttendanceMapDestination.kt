/*
 * Places the teacher attendance map screen in the navigation graph with a back callback that pops
 * the controller's back stack, so the previous screen reappears.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapScreen

class TeacherAttendanceMapDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        TeacherAttendanceMapScreen(onBack = { navController.popBackStack() })
    }
}

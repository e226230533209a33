/*
 * Hosts the teacher late attendance screen and routes its two callbacks: back pops the back stack,
 * and the PDF preview request pushes the "pdf_preview" route.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.teacherlateattendance.presentation.TeacherLateAttendanceScreen

class TeacherLateAttendanceDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        TeacherLateAttendanceScreen(
            onBack = { navController.popBackStack() },
            onNavigateToPdfPreview = {
                navController.navigate("pdf_preview")
            }
        )
    }
}

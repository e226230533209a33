/*
 * Shows the attendance register destination, where back pops this entry and a PDF request pushes
 * the "pdf_preview" route on top, so popping the preview returns here.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.attendanceregister.presentation.AttendanceRegisterScreen

@Composable
internal fun AnimatedContentScope.AttendanceRegisterRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    AttendanceRegisterScreen(
        onBack = { navController.popBackStack() },
        onNavigateToPdfPreview = { navController.navigate("pdf_preview") }
    )
}

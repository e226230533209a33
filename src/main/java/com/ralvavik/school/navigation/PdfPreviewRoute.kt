/*
 * Hosts the PDF preview screen from the attendance register feature package; back pops this entry,
 * returning to the destination that navigated here.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewScreen

@Composable
internal fun AnimatedContentScope.PdfPreviewRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    PdfPreviewScreen(onBack = { navController.popBackStack() })
}

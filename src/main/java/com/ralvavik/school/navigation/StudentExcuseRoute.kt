/*
 * Hosts the student excuse screen with two exits: back pops this entry, and PDF preview pushes a
 * separate destination.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseScreen

internal class StudentExcuseRoute(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        StudentExcuseScreen(
            onBack = { navController.popBackStack() },
            onPdfPreview = { navController.navigate("pdf_preview") },
        )
    }
}

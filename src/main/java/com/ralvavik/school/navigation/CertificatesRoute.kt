/*
 * Shows the certificates screen as a navigation destination and turns its back request into a pop
 * of the shared controller.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.certificates.presentation.CertificatesScreen

/**
 * Certificates route.
 */
internal class CertificatesRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Only the top entry is removed, so the previous destination shows again.
        CertificatesScreen(onBack = { navController.popBackStack() })
    }
}

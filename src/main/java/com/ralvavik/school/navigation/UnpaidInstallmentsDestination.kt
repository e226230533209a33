/*
 * Hosts the unpaid installments screen and routes its three callbacks. Back pops the stack. The
 * certificates action passes the student's external code and name through the shared
 * CertificatesContext object before opening the certificates route. Go-home resets navigation to
 * main.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ralvavik.school.features.certificates.presentation.CertificatesContext
import com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsScreen

internal class UnpaidInstallmentsDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        UnpaidInstallmentsScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToCertificates = { externalCode: String, name: String ->
                CertificatesContext.externalCode = externalCode
                CertificatesContext.studentName = name
                navController.navigate("certificates")
            },
            onGoHome = {
                // Clear the whole back stack so "main" becomes the only destination.
                navController.navigate("main") {
                    // popUpTo the graph's own id with inclusive set removes every entry, so
                    // pressing back on main has nothing left to return to.
                    popUpTo(navController.graph.id) { inclusive = true }
                    launchSingleTop = true
                }
            }
        )
    }
}

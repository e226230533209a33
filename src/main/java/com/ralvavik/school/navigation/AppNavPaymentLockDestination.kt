/*
 * Hosts the payment lock screen, whose only exit leads to login.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.appaccess.presentation.PaymentLockScreen

@Composable
internal fun AnimatedContentScope.AppNavPaymentLockDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Login replaces the whole back stack because of popUpTo(0) with inclusive, so Back from login
    // cannot return to the lock screen.
    PaymentLockScreen(
        onNavigateToLogin = {
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        },
    )
}

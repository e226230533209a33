/*
 * Hosts the splash screen and sends each of its outcomes to a route: login, main, switch user or
 * payment lock.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.splash.presentation.SplashScreen

@Composable
internal fun AnimatedContentScope.AppNavSplashDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Each of the three plain routes pops splash inclusively, so splash leaves the back stack. The
    // payment lock case passes reason and daysLeft unchanged to goToPaymentLock.
    SplashScreen(
        onNavigateToLogin = {
            navController.navigate("login") { popUpTo("splash") { inclusive = true } }
        },
        onNavigateToMain = {
            navController.navigate("main") { popUpTo("splash") { inclusive = true } }
        },
        onNavigateToSwitchUser = {
            navController.navigate("switch_user") { popUpTo("splash") { inclusive = true } }
        },
        onNavigateToPaymentLock = { reason, daysLeft ->
            goToPaymentLock(navController, reason, daysLeft)
        },
    )
}

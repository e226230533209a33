/*
 * Hosts the account switcher and maps each outcome to a route. Adding an account stacks login on
 * top of the switcher. Switching, session expiry and having no users left each reset the whole
 * stack.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.switchuser.presentation.SwitchUserScreen

@Composable
internal fun AnimatedContentScope.AppNavSwitchUserDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // popBackStack returns false when nothing could be popped. For example, splash removes itself
    // when it opens switch_user, which leaves switch_user as the only entry.
    SwitchUserScreen(
        onBack = {
            if (!navController.popBackStack()) {
                // When nothing could be popped, main replaces switch_user rather than leaving the
                // user on the switcher.
                navController.navigate("main") { popUpTo("switch_user") { inclusive = true } }
            }
        },
        onAddAccount = {
            navController.navigate("login")
        },
        onSwitched = {
            navController.navigate("main") { popUpTo(0) { inclusive = true } }
        },
        onSessionExpired = {
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        },
        onPaymentLock = { reason, daysLeft ->
            goToPaymentLock(navController, reason, daysLeft)
        },
        onNoUsersLeft = {
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        },
    )
}

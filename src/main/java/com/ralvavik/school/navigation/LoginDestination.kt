/*
 * Renders the login screen inside a navigation host and turns its three callbacks into navigation
 * calls on the shared NavHostController.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.auth.presentation.LoginScreen

class LoginDestination(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        LoginScreen(
            onLoginSuccess = {
                navController.navigate("main") {
                    // Removing "login" and everything above it from the back stack means pressing
                    // Back on "main" cannot return to the login screen.
                    popUpTo("login") { inclusive = true }
                }
            },
            onSwitchEntity = {
                navController.navigate("switch_user")
            },
            onPaymentLock = { title, amount ->
                goToPaymentLock(navController, title, amount)
            }
        )
    }
}

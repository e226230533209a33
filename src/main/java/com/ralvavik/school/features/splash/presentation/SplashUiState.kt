package com.ralvavik.school.features.splash.presentation

/**
 * Where the splash (LOGO) screen should send the app once the initial decision is
 * made. The screen observes this and navigates on it.
 *
 * - [Loading]: still deciding; the splash is on screen (minimum 800ms + decision).
 * - [GoToSwitchUser]: no active session, but at least one saved account is on
 *   this device — show the profile picker so the user can pick one.
 * - [GoToMain]: a valid session exists and is allowed access — enter the app.
 * - [GoToLogin]: no active session and no saved accounts — start fresh at login.
 * - [GoToPaymentLock]: logged-in but access is locked;
 *   [amountOwed] is the amount shown on the lock screen.
 */
sealed interface SplashUiState {
    /**
     * Initial value of the view model's state; the screen waits on this until the single decision
     * replaces it.
     */
    data object Loading : SplashUiState
    data object GoToSwitchUser : SplashUiState
    data object GoToMain : SplashUiState
    data object GoToLogin : SplashUiState
    /**
     * message may be null and is passed through as the access check returned it; amountOwed is
     * what the lock screen shows.
     */
    data class GoToPaymentLock(val message: String?, val amountOwed: Double) : SplashUiState
}

package com.ralvavik.school.features.splash.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Decides where the splash (LOGO) screen lands. Runs a session check and a saved
 * accounts count alongside a minimum on-screen time, then exposes exactly ONE
 * decision via [state] which the screen navigates on.
 *
 * Decision order:
 *  1. Not logged in → GoToSwitchUser if any saved accounts, else GoToLogin.
 *  2. Logged in → evaluate app-access:
 *     - locked    → GoToPaymentLock (with amount owed)
 *     - otherwise → GoToMain
 */
class SplashViewModel @Inject constructor(
    private val session: SessionManager,
    private val savedUsers: SavedUsersManager,
    private val appAccess: AppAccessRepository,
) : ViewModel() {

    companion object {
        // Minimum time the splash mark is shown.
        private const val MIN_SPLASH_MILLIS = 800L
    }

    private val _state = MutableStateFlow<SplashUiState>(SplashUiState.Loading)
    val state: StateFlow<SplashUiState> = _state.asStateFlow()

    /**
     * Runs once per instance; the view model survives configuration changes, so the decision is
     * not recomputed.
     */
    init { decide() }

    private fun decide() {
        viewModelScope.launch {
            // Kick off the checks concurrently with the minimum dwell time.
            val sessionCheck = async { session.isLoggedInNow() }
            val countSaved = async { savedUsers.currentList().size }
            val minDelay = async { delay(MIN_SPLASH_MILLIS) }

            // Awaiting all three makes the splash last the longer of the checks and 800ms: checks
            // done in 300ms still wait 800ms, checks taking 1200ms hold it 1200ms.
            val loggedIn = sessionCheck.await()
            val savedCount = countSaved.await()
            minDelay.await()
            _state.value = if (!loggedIn) {
                if (savedCount >= 1) SplashUiState.GoToSwitchUser
                else SplashUiState.GoToLogin
            } else {
                // The access check starts only after the minimum delay, so its time adds to the
                // splash.
                resolveLoggedIn()
            }
        }
    }

    private suspend fun resolveLoggedIn(): SplashUiState {
        // Logged in with no current user goes straight to main, skipping the access check.
        val user = session.currentUser() ?: return SplashUiState.GoToMain
        val access = appAccess.checkForUser(user.id, user.userTypeId, user.userTypeName)
        return if (access.locked) {
            SplashUiState.GoToPaymentLock(access.message, access.amountOwed)
        } else {
            SplashUiState.GoToMain
        }
    }
}

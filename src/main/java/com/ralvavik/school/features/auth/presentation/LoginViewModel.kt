/*
 * Holds the login form state and runs sign-in. It checks the fields, calls AuthRepository.login,
 * and on success registers the push token and asks AppAccessRepository whether this user is
 * locked. Only then does it clear the password and call one of the two navigation callbacks. A
 * LoginPrefill is consumed once at construction to fill in the username after an expired session.
 */
package com.ralvavik.school.features.auth.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.features.notifications.data.PushRegistrar
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.LoginPrefill
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    /** The saved session of this account expired; shown above the prefilled username. */
    val sessionExpired: Boolean = false,
)

/**
 * Signs in, registers the push token and checks app access before entering the app: a locked
 * student goes to the payment lock instead of main.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repo: AuthRepository,
    private val pushRegistrar: PushRegistrar,
    private val appAccess: AppAccessRepository,
    loginPrefill: LoginPrefill,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    init {
        // The pair is destructured into a username and a message. A null username leaves the form
        // empty.
        val (username, message) = loginPrefill.consume()
        if (username != null) {
            _state.update {
                // sessionExpired is set only when the message equals LoginPrefill.SESSION_EXPIRED.
                // Any other message still prefills the username.
                it.copy(username = username, sessionExpired = message == LoginPrefill.SESSION_EXPIRED)
            }
        }
    }

    /**
     * Typing clears the error so a stale message does not linger.
     */
    fun onUsernameChange(value: String) = _state.update { it.copy(username = value, error = null) }

    fun onPasswordChange(value: String) = _state.update { it.copy(password = value, error = null) }

    fun login(onSuccess: () -> Unit, onLocked: (message: String?, amountOwed: Double) -> Unit) {
        val s = _state.value
        // Ignores taps while a request is in flight.
        if (s.isLoading) return
        // Whitespace-only input counts as blank, and no request is sent.
        if (s.username.isBlank() || s.password.isBlank()) {
            _state.update { it.copy(error = "Enter your username and password") }
            return
        }
        // The snapshot s taken before launching is what gets sent, so edits made after the tap are
        // not used.
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = repo.login(s.username, s.password)) {
                is ApiResult.Success -> {
                    val user = result.data
                    // Push registration and the access check both finish before isLoading turns
                    // false, so the button stays disabled through them.
                    pushRegistrar.register()
                    val lock = appAccess.checkForUser(user.id, user.userTypeId, user.userTypeName)
                    // The password is cleared on every successful sign-in, whether or not the
                    // account is locked.
                    _state.update { it.copy(isLoading = false, password = "") }
                    // A locked result routes to the payment lock with its message and amount
                    // instead of the main screen.
                    if (lock.locked) onLocked(lock.message, lock.amountOwed) else onSuccess()
                }
                is ApiResult.Error -> _state.update { it.copy(isLoading = false, error = result.message) }
                // A Loading result changes nothing, leaving isLoading as set above.
                ApiResult.Loading -> Unit
            }
        }
    }
}

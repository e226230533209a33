/*
 * Exposes SessionManager's signed-in flow as a StateFlow held in the view model scope, so
 * navigation can read a current value at any time.
 */
package com.ralvavik.school.features.auth.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Signed-in state for the navigation graph, which sends a signed-out user to login.
 */
@HiltViewModel
class AuthStateViewModel @Inject constructor(
    session: SessionManager,
) : ViewModel() {

    /**
     * Eagerly starts collecting when the view model is created. The value is false until the
     * session flow first emits, so a signed-in user reads as signed out until then.
     */
    private val loggedIn: StateFlow<Boolean> =
        session.isLoggedIn.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun isLoggedIn(): StateFlow<Boolean> = loggedIn
}

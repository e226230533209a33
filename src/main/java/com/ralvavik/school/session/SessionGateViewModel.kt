package com.ralvavik.school.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Signed-in state for the start gate; null until the store has been read.
 */
@HiltViewModel
class SessionGateViewModel @Inject constructor(
    session: SessionManager,
) : ViewModel() {
    val isLoggedIn: StateFlow<Boolean?> =
        session.isLoggedIn.stateIn(viewModelScope, SharingStarted.Eagerly, null)
}

/*
 * Shares the observer's online flow as a StateFlow that starts at true, and keeps the upstream
 * callback registered for 5 seconds after the last subscriber leaves, so short gaps between
 * subscribers do not re-register it.
 */
package com.ralvavik.school.network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Online state for screens; counts as online until the observer reports.
 */
@HiltViewModel
class ConnectivityViewModel @Inject constructor(
    observer: ConnectivityObserver,
) : ViewModel() {
    val isOnline: StateFlow<Boolean> =
        observer.isOnline().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
}

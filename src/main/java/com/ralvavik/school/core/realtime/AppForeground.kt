package com.ralvavik.school.core.realtime

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tracks whether the app is in the foreground.
 */
@Singleton
class AppForeground @Inject constructor() {

    /**
     * False until attach() runs; nothing else updates this flow.
     */
    private val _isForeground = MutableStateFlow(false)
    val isForeground: StateFlow<Boolean> = _isForeground

    /** Seeds the current state and follows the process lifecycle from then on. */
    fun attach() {
        // The process lifecycle covers all activities together, so a switch between the app's own
        // screens does not read as leaving the foreground.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        _isForeground.value = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) { _isForeground.value = true }
            override fun onStop(owner: LifecycleOwner) { _isForeground.value = false }
        })
    }
}

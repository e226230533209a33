package com.ralvavik.school.core.realtime

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds one pending deep link until it is consumed.
 */
object PendingDeepLink {

    private val _link = MutableStateFlow<DeepLink?>(null)
    val link: StateFlow<DeepLink?> = _link

    /** Null never clears a pending link. */
    fun set(link: DeepLink?) {
        // A newer non-null link replaces an unconsumed one; only one is ever held.
        if (link != null) _link.value = link
    }

    /** Return the pending link and clear it (consume-once). */
    fun consume(): DeepLink? {
        // Returns null when nothing is pending, and later calls get null until set() runs again.
        val value = _link.value
        _link.value = null
        return value
    }
}

package com.ralvavik.school.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * One-shot hand-off so any screen can request a switch to a given route.
 * The collector of [route] navigates and then calls [consume] to clear it,
 * so the request fires exactly once.
 */
object PendingRouteRequest {
    /**
     * Because this is a StateFlow, a second request made before consume replaces the first, and
     * re-requesting the pending route emits nothing new.
     */
    private val _route = MutableStateFlow<String?>(null)
    val route: StateFlow<String?> = _route

    fun request(route: String) {
        _route.value = route
    }

    /** Returns the pending route (if any) and clears it. */
    fun consume(): String? {
        val r = _route.value
        _route.value = null
        return r
    }
}

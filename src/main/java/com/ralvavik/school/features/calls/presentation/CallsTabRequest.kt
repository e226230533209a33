package com.ralvavik.school.features.calls.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A pending request to show the Calls tab; the main shell selects the tab and clears it. Starts
 * false; writes go through _pending, while readers observe the read-only pending view.
 */
object CallsTabRequest {
    val _pending = MutableStateFlow(false)
    val pending = _pending.asStateFlow()
}

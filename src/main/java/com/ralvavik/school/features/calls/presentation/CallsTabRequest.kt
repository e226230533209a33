package com.ralvavik.school.features.calls.presentation

import kotlinx.coroutines.flow.MutableStateFlow

/** A pending request to show the Calls tab; the main shell selects the tab and clears it. */
object CallsTabRequest {
    val _pending = MutableStateFlow(false)
}

/*
 * Shared app-wide signal. Each bump stores the current epoch millis, so collectors see a new value
 * and can reload, and 0 means it was never bumped.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SalaryAdjustmentRefreshBus {
    private val _signal = MutableStateFlow(0L)
    val signal: StateFlow<Long> = _signal.asStateFlow()
    fun bump() { _signal.value = System.currentTimeMillis() }
}

/*
 * Calls the callback currently held in state on each true emitted, reading it at emit time so
 * updates apply; false does nothing.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class ReachTopCollector(private val latestOnReachTop: State<() -> Unit>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) latestOnReachTop.value()
    }
}

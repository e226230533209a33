package com.ralvavik.school.core.outbox

import kotlinx.coroutines.flow.FlowCollector

/** Passes only `true` values on to [downstream]. */
class OutboxFlusherTrueFilterCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A `false` value stops here and never reaches the downstream collector.
        if (!(value)) return
        downstream.emit(value)
    }
}

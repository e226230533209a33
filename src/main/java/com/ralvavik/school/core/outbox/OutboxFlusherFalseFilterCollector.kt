package com.ralvavik.school.core.outbox

import kotlinx.coroutines.flow.FlowCollector

/** Passes only `false` values on to [downstream]. */
class OutboxFlusherFalseFilterCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A `true` value stops here and never reaches the downstream collector.
        if ((value)) return
        downstream.emit(value)
    }
}

package com.ralvavik.school.core.outbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters [upstream] down to its `false` values. */
class OutboxFlusherFalseFilter(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect wraps the caller's collector in a new filter, so separate collections share
        // nothing.
        upstream.collect(OutboxFlusherFalseFilterCollector(collector))
    }
}

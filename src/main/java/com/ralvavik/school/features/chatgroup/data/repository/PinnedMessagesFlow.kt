/*
 * Wraps a flow of an optional pinned message; each collect runs the upstream with a
 * PinnedMessagesCollector placed around the downstream collector.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PinnedMessagesFlow(
    private val upstream: Flow<GroupMessage?>,
) : Flow<GroupMessage?> {
    override suspend fun collect(collector: FlowCollector<GroupMessage?>) {
        upstream.collect(PinnedMessagesCollector(collector))
    }
}

/*
 * Turns a flow of message lists into a flow of each list's first message, null for an empty list,
 * by collecting the upstream through a FirstMessageCollector.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FirstMessageFlow(
  private val upstream: Flow<List<GroupMessage>>,
) : Flow<GroupMessage?> {
  override suspend fun collect(collector: FlowCollector<GroupMessage?>) {
    upstream.collect(FirstMessageCollector(collector))
  }
}

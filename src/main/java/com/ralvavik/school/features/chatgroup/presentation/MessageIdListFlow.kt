/*
 * Maps a flow of message lists to a flow of their positive ids; each collection runs the upstream
 * through a MessageIdCollector, one id list per upstream list.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageIdListFlow(
  private val upstream: Flow<List<GroupMessage>>,
) : Flow<List<Int>> {
  override suspend fun collect(collector: FlowCollector<List<Int>>) {
    upstream.collect(MessageIdCollector(collector))
  }
}

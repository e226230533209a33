/*
 * Adapts a collector of id lists to accept message lists, emitting for each list only the ids
 * above zero, in their original order.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.FlowCollector

internal class MessageIdCollector(
  private val downstream: FlowCollector<List<Int>>,
) : FlowCollector<List<GroupMessage>> {
  override suspend fun emit(value: List<GroupMessage>) {
    // For example, ids [5, 0, -2, 7] become [5, 7]; an empty or all-nonpositive list still emits
    // an empty list.
    val ids = value.mapNotNull { m -> m.id.takeIf { it > 0 } }
    downstream.emit(ids)
  }
}

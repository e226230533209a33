/*
 * Adapts a collector of single messages to accept message lists, passing on each list's first
 * element, or null when the list is empty.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.FlowCollector

internal class FirstMessageCollector(
  private val downstream: FlowCollector<GroupMessage?>,
) : FlowCollector<List<GroupMessage>> {
  override suspend fun emit(value: List<GroupMessage>) {
    downstream.emit(value.firstOrNull())
  }
}

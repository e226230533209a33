/*
 * Emits everything the view model's reactions repository observes under "group" for the given ids,
 * cast to the collector's element type without a check.
 */
package com.ralvavik.school.features.chatgroup.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Suppress("UNCHECKED_CAST")
internal suspend fun <T> FlowCollector<T>.emitReactions(
  viewModel: GroupRoomViewModel,
  list: List<Int>,
) { emitAll(viewModel.reactionsRepo.observe("group", list) as Flow<T>) }

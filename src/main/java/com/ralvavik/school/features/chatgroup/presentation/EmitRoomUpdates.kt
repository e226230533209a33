/*
 * Pipes the repository's room stream for chatGroupId and value into the receiving collector,
 * suspending until that stream ends or is cancelled.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<List<GroupMessage>>.emitRoomUpdates(
    viewModel: GroupRoomViewModel,
    chatGroupId: Int,
    value: Int,
) {
    emitAll(viewModel.repo.observeRoom(chatGroupId, value))
}

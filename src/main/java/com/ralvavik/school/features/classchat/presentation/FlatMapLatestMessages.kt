package com.ralvavik.school.features.classchat.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the room's messages, observed with the given limit, for the latest upstream value. */
internal suspend fun FlowCollector<List<ChatMessageEntity>>.emitObservedMessages(
    viewModel: ClassChatRoomViewModel,
    classGroupId: Int,
    subjectId: Int?,
    limit: Int,
) {
    // emitAll suspends until the repository flow completes, forwarding every list it emits with
    // this limit.
    emitAll(
        viewModel.repo.observeMessages(classGroupId, subjectId, limit),
    )
}

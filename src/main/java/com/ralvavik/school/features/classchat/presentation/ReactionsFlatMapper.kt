/*
 * Passes each reactions map that the repository observes for the given ids to the collector, and
 * suspends until that stream ends.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ReactionsFlatMapper(
    private val viewModel: ClassChatRoomViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<Map<Int, List<UiReaction>>>,
        ids: List<Int>
    ) {
        collector.emitAll(viewModel.reactionsRepo.observe("class", ids))
    }
}

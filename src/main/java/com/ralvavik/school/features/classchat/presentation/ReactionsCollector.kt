/*
 * Puts each emitted reactions map into the view model's reactions holder, replacing the previous
 * map as a whole.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionsCollector(
    private val viewModel: ClassChatRoomViewModel
) : FlowCollector<Map<Int, List<UiReaction>>> {
    override suspend fun emit(value: Map<Int, List<UiReaction>>) {
        viewModel._reactions.value = value
    }
}

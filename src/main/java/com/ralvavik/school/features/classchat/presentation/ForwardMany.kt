/*
 * Forwards one message to each target in turn, awaiting each attempt and counting successes and
 * failures, then posts a timestamped summary notice.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget

internal suspend fun forwardMany(viewModel: ClassChatRoomViewModel, targets: List<ForwardTarget>, messageId: Int) {
    var forwarded = 0
    var failed = 0
    targets.forEach { t ->
        if (viewModel.forwardOnce(messageId, t)) forwarded++ else failed++
    }
    // With 3 targets and 1 failure this gives "forwarded_partial:2:1"; with no targets it gives
    // "forwarded_many:0".
    val s =
        if (failed == 0) "forwarded_many:$forwarded" else "forwarded_partial:$forwarded:$failed"
    viewModel._state.value = viewModel._state.value.copy(infoNotice = System.currentTimeMillis() to s)
}

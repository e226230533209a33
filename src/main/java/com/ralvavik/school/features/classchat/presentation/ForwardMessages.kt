/*
 * Forwards every listed message to every target, one awaited call per pair, then posts a
 * timestamped notice with the counts.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget

internal suspend fun forwardMessages(viewModel: ClassChatRoomViewModel, targets: List<ForwardTarget>, ids: List<Int>) {
    var forwarded = 0
    var failed = 0
    targets.forEach { t -> ids.forEach { id -> if (viewModel.forwardOnce(id, t)) forwarded++ else failed++ } }
    // With 2 targets and 3 ids there are 6 attempts; if all succeed this gives "forwarded_many:6".
    val s = if (failed == 0) "forwarded_many:$forwarded" else "forwarded_partial:$forwarded:$failed"
    viewModel._state.value = viewModel._state.value.copy(infoNotice = System.currentTimeMillis() to s)
}

/*
 * Forwards every message id to every target, counts the targets that received all of them, then
 * emits one success event or sets an error.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget

internal suspend fun DirectMessageViewModel.forwardMessages(targets: List<ForwardTarget>, ids: List<Int>) {
    var delivered = 0
    for (t in targets) {
        // A target counts as delivered only if every message reached it.
        var allOk = true
        for (id in ids) {
            if (!forwardOnce(id, t)) allOk = false
        }
        if (allOk) delivered++
    }
    if (delivered > 0) {
        // A single target is shown by name; several targets show the delivered count, so 2 of 3
        // delivered gives "2".
        _events.tryEmit(DmRoomEvent.Forwarded(if (targets.size == 1) targets[0].name else delivered.toString()))
    } else {
        _state.value = _state.value.copy(error = "Forward failed")
    }
}

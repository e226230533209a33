package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ── Forward ───────────────────────────────────────────────────────────────

/**
 * Forward every id in [ids] to each of [targets]. Every message is tried for
 * every target; the FORWARDED notice is shown when at least one target
 * received all of them.
 */
fun GroupRoomViewModel.forwardToMany(targets: List<ForwardTarget>, ids: List<Int>) {
    viewModelScope.launch {
        var ok = 0
        targets.forEach { t ->
            var allOk = true
            // forEach does not stop at a failure, so every message is still tried for this target.
            ids.forEach { if (!forwardOnce(it, t)) allOk = false }
            if (allOk) ok++
        }
        // No notice when targets is empty. With ids empty, every target counts as fully sent.
        if (ok > 0) _state.update { it.copy(notice = GroupRoomNotice.FORWARDED) }
    }
}

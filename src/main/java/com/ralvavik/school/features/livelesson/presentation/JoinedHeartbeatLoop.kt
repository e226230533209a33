package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Sends a heartbeat every 30 s and applies what the server reports back. */
suspend fun LiveLessonViewModel.heartbeatLoop(id: Long): Nothing {
    while (true) {
        delay(30000L)
        // A failed heartbeat skips this round; the next follows 30 s later.
        val heartbeat = api.heartbeat(id) ?: continue
        if (isGroup && heartbeat.removed) {
            removed(null)
            continue
        }
        if (heartbeat.ended) {
            ended()
        }
        _state.update { it.copy(chatOn = heartbeat.chatOn, counted = heartbeat.counted) }
        // A change in permissions needs a full status refresh.
        if (heartbeat.canTalk == _state.value.canTalk) {
            // Outside a group only a canTalk change triggers a refresh; canShare counts only in
            // groups.
            if (!isGroup) continue
            if (heartbeat.canShare == _state.value.canShare) continue
        }
        refresh()
    }
}

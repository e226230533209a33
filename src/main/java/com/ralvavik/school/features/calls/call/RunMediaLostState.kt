package com.ralvavik.school.features.calls.call

/** The media path was lost: report the call state as reconnecting. */
internal suspend fun CallManager.runMediaLostState(id: Long) {
    // The given id is reported as is, with no phase or current-call check.
    server.state(id, "reconnecting")
}

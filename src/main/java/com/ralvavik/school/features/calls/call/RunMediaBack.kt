package com.ralvavik.school.features.calls.call

/** The media path is back: report the call state as ok. */
internal suspend fun CallManager.runMediaBack(id: Long) {
    // The given id is reported as is, with no phase or current-call check.
    server.state(id, "ok")
}

package com.ralvavik.school.features.calls.call

/** Reports the media state [say] of call [id] to the server. */
suspend fun CallManager.startQualityState(id: Long, say: String) {
    // Forwards [say] as is, with no validation or retry here.
    server.state(id, say)
}

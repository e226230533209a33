package com.ralvavik.school.features.calls.call

/** Replaces any session on call [id] with a fresh one. */
suspend fun CallManager.startFreshSession(id: Long) {
    // Delegates to freshSession and adds no checks of its own.
    freshSession(id)
}

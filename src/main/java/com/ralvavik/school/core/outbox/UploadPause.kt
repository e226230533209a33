package com.ralvavik.school.core.outbox

import java.util.concurrent.ConcurrentHashMap

/**
 * Uploads paused by the user, by pending message id. A flush skips a paused row; [resume] clears
 * the flag, also when a new pending row reuses an id.
 */
object UploadPause {
    private val paused = ConcurrentHashMap.newKeySet<Int>()

    fun isPaused(pendingId: Int): Boolean = pendingId in paused

    fun resume(pendingId: Int) { paused.remove(pendingId) }
}

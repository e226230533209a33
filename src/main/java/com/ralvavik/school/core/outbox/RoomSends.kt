package com.ralvavik.school.core.outbox

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** In-app sends for a room, run on an app-wide scope rather than a screen's. Each running job is
 *  mapped to its room id until it completes. */
object RoomSends {
    /**
     * SupervisorJob keeps one failed send from cancelling the other sends on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val owners = ConcurrentHashMap<Job, Int>()
    fun launch(roomId: Int, block: suspend CoroutineScope.() -> Unit): Job {
        // Started lazily so the owner entry and completion handler exist before the block runs.
        // With Main.immediate it could otherwise finish first and leave a stale entry.
        val j = scope.launch(start = CoroutineStart.LAZY, block = block)
        owners[j] = roomId
        j.invokeOnCompletion { owners.remove(j) }
        j.start()
        return j
    }
}

package com.ralvavik.school.core.poll

import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.withFrameNanos

/** Measures the interval from a recorded start ([startMs]) to the next frame and logs it under [tag],
 *  together with the switch's endpoints and whether the render was kept or built. */
class SwitchTiming(val tag: String) {
    var startMs = 0L; var from: String? = null; var to: String? = null
    var kept = false
    suspend fun finish() {
        if (startMs == 0L) return
        // Zeroed before suspending, so a second call during the frame wait returns early instead
        // of logging twice.
        val s = startMs; startMs = 0L
        // withFrameNanos fires just before the next frame; the elapsed delta is the paint latency.
        withFrameNanos { }
        val ms = SystemClock.uptimeMillis() - s
        Log.i(tag, "$from -> $to ${ms} ms (${if (kept) "kept" else "built"})")
    }
}

package com.ralvavik.school.core.realtime

import android.util.Log

/** Best-effort invoke — logs and swallows any failure of the block. */
private inline fun sendSafely(block: () -> Unit) {
    // Only the exception message is logged at debug level, with no stack trace.
    runCatching { block() }.onFailure { Log.d("Realtime", "send skipped: ${it.message}") }
}

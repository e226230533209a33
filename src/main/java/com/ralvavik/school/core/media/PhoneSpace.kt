package com.ralvavik.school.core.media

import android.content.Context
import android.os.StatFs

/** How much room is left in the cache directory. [Long.MAX_VALUE] when it cannot be measured. */
object PhoneSpace {
    /**
     * A failed measurement returns Long.MAX_VALUE, so it never looks like a full disk.
     */
    fun free(context: Context): Long = try {
        StatFs(context.cacheDir.absolutePath).availableBytes
    } catch (_: Throwable) {
        Long.MAX_VALUE
    }
}

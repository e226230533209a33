/*
 * Clears the media cache, then re-measures the app, cache and free sizes. All three go into the
 * view model's state in one update, which also drops the clearing flag.
 */
package com.ralvavik.school.features.settings.presentation

import android.os.StatFs
import android.util.Log
import com.ralvavik.school.core.media.MediaStorage
import kotlinx.coroutines.flow.update

/** Empty the cache (best-effort), then re-measure and drop the clearing flag. */
suspend fun clearCache(model: StorageViewModel) {
  val context = model.context

    // A failed clear is only logged, so the sizes below are still re-measured.
    runCatching { MediaStorage.clearCache(context) }
        .onFailure { Log.w("Storage", "clear cache failed: ${it.message}") }
    val total = MediaStorage.appBytes(context)
    val cached = runCatching {
        MediaStorage.cachedBytes(context)
    }.getOrDefault(0L)
    // freeBytes becomes null when StatFs throws or reports Long.MAX_VALUE.
    model._state.update {
        it.copy(
            appBytes = total,
            freeBytes = runCatching { StatFs(context.cacheDir.absolutePath).availableBytes }
                .getOrNull()?.takeIf { free -> free != Long.MAX_VALUE },
            cachedBytes = cached,
            clearing = false,
        )
    }
}

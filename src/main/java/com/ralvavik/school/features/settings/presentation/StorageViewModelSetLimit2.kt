package com.ralvavik.school.features.settings.presentation

import android.content.Context
import com.ralvavik.school.core.media.MediaStorage

/** Set the cache cap (one of [MediaStorage.LIMITS]). Persisted, applied live,
 *  and trimmed immediately so a lower cap reclaims space now. */
suspend fun setLimit(model: StorageViewModel, bytes: Long) {
  val context = model.context

    // Only preset caps are stored. Any other value just triggers a re-measure.
    if (bytes in MediaStorage.LIMITS) {
        context.applicationContext.getSharedPreferences("media_storage", Context.MODE_PRIVATE)
            .edit().putLong("limit", bytes).apply()
        MediaStorage.load(context)
        // Trimming right away means a lower cap frees space now. The refresh below reports the
        // sizes after the trim.
        MediaStorage.trim(context)
    }
    model.refresh()
}

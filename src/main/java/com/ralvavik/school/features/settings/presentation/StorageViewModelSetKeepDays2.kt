/*
 * Checks a new eviction age in days against the allowed set, saves it, reloads and trims the media
 * store, then refreshes the view model.
 */
package com.ralvavik.school.features.settings.presentation

import android.content.Context
import com.ralvavik.school.core.media.MediaStorage

/** Set the eviction age. */
suspend fun setKeepDays(model: StorageViewModel, days: Int) {
  val context = model.context

    // Days outside KEEP_DAYS save nothing but still trigger the refresh.
    if (days in MediaStorage.KEEP_DAYS) {
        context.applicationContext.getSharedPreferences("media_storage", Context.MODE_PRIVATE)
            .edit().putInt("keep_days", days).apply()
        MediaStorage.load(context)
        MediaStorage.trim(context)
    }
    model.refresh()
}

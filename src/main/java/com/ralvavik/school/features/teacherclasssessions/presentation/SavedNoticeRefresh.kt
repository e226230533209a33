package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.core.savediary.MySaves

/**
 * Refreshes the saves at once while a saved notice is shown, otherwise
 * after 30 seconds.
 */
internal fun refreshWithSavedNotice(savedNotice: MutableState<String?>) {
    // Zero refreshes at once. Otherwise 30_000 waits 30 seconds, as the summary above says.
    MySaves.refresh(if (savedNotice.value != null) 0L else 30_000L)
}

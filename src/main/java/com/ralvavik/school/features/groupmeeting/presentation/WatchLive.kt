package com.ralvavik.school.features.groupmeeting.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Watch live lessons and react. repeatOnLifecycle stops the collection when the
 * lifecycle drops below RESUMED and restarts it on return.
 */
internal suspend fun watchLive(lifecycle: Lifecycle, vm: GroupMeetingViewModel, who: String) =
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { watchLiveCollect(vm, who) }

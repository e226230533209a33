package com.ralvavik.school.features.groupmeeting.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Lifecycle-aware wrapper: the loop RUNS only while the card is RESUMED
 * (repeatOnLifecycle cancels it on stop) — matching [watchLive].
 */
internal suspend fun GroupMeetingViewModel.fetchCanStartWhileResumed(
    lifecycle: Lifecycle,
    chatGroupId: Int,
) = lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { fetchCanStartLoop(chatGroupId) }

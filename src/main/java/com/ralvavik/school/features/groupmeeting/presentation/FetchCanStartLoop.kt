package com.ralvavik.school.features.groupmeeting.presentation

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps the card's "call live" / "start" state fresh: fetch once, then refetch
 * as soon as the hub pushes a meeting event for this chat, with a safety poll so
 * a missed event costs at most 30 seconds. Lives while the card is resumed (its
 * repeatOnLifecycle caller stops us off-screen).
 */
internal suspend fun GroupMeetingViewModel.fetchCanStartLoop(chatGroupId: Int) {
    // The first fetch comes before any wait, so the card has a value without waiting for an event.
    fetchCanStart(chatGroupId)
    while (true) {
        // The result is ignored: either a matching event or 30 seconds passing leads to a refetch.
        withTimeoutOrNull(30_000) { awaitMeetingEvent(chatGroupId) }
        fetchCanStart(chatGroupId)
    }
}

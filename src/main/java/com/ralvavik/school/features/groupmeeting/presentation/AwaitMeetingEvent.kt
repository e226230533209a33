package com.ralvavik.school.features.groupmeeting.presentation

import com.ralvavik.school.features.groupmeeting.data.GroupMeetingHub
import kotlinx.coroutines.flow.first

/**
 * Suspends until the hub delivers the next lifecycle signal (started / ended /
 * participants) for [chatGroupId]'s call.
 */
internal suspend fun awaitMeetingEvent(chatGroupId: Int): GroupMeetingHub.Event =
    GroupMeetingHub.events.first { meetingEventMatches(it, chatGroupId) }

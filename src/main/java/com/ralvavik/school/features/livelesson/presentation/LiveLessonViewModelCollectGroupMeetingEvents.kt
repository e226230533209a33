package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.groupmeeting.data.GroupMeetingHub

/**
 * Subscribe to group-meeting hub events for [id]. Each event other than an end or removal
 * cancels any pending refresh and starts a new one.
 */
suspend fun LiveLessonViewModel.collectGroupMeetingEvents(id: Long) {
    // collect suspends until the flow completes or the caller is cancelled.
    GroupMeetingHub.events.collect(
        GroupMeetingEventCollector(
            id = id,
            model = this,
        ),
    )
}

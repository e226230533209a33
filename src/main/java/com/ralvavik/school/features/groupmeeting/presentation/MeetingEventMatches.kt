package com.ralvavik.school.features.groupmeeting.presentation

import com.ralvavik.school.features.groupmeeting.data.GroupMeetingHub

/** True when [event] is a lifecycle signal of THIS chat's call (or of no chat in particular). */
internal fun meetingEventMatches(event: GroupMeetingHub.Event, chatGroupId: Int): Boolean =
    when (event.name) {
        "meeting.started", "meeting.ended", "meeting.participants" -> {
            // A null chatGroupId counts as a signal for every chat, so every card matches it.
            val c = event.chatGroupId
            c == null || c == chatGroupId
        }
        else -> false
    }

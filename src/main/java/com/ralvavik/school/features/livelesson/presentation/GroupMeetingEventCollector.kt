/*
 * Routes group-meeting hub events for one meeting into the lesson view model. Events for other
 * meetings are dropped, and an end or removal goes straight to the model. Every other event
 * restarts the model's refresh job.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.groupmeeting.data.GroupMeetingHub
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Collector of group-meeting hub events filtered to [id]. */
internal class GroupMeetingEventCollector(
    private val id: Long,
    private val model: LiveLessonViewModel,
) : FlowCollector<GroupMeetingHub.Event> {
    override suspend fun emit(event: GroupMeetingHub.Event) {
        if (event.meetingId != id) return
        when (event.name) {
            "meeting.ended" -> model.ended()
            "meeting.removed" -> model.removed(null)
            else -> {
                if (event.name == "meeting.tracks") model.failedPulls.clear()
                // Replace any pending refresh with a new one.
                model.refreshJob?.cancel()
                // Storing the job in refreshJob is what lets the next event from either collector
                // cancel it.
                model.refreshJob = model.viewModelScope.launch { model.refresh() }
            }
        }
    }
}

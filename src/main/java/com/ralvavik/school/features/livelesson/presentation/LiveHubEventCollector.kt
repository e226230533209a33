/*
 * Routes live-lesson hub events for one lesson into the view model. Other lessons' events are
 * dropped, and live.ended launches the model's end handling. Any other event replaces the refresh
 * job that it shares with the group-meeting collector.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.livelesson.data.LiveHub
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Collector of live-lesson hub events filtered to [id]. */
internal class LiveHubEventCollector(
    private val id: Long,
    private val model: LiveLessonViewModel,
) : FlowCollector<LiveHub.Event> {
    override suspend fun emit(event: LiveHub.Event) {
        if (event.lessonId != id) return
        if (event.name == "live.ended") {
            // The end handling is launched rather than awaited, so emit returns before ended()
            // finishes.
            model.viewModelScope.launch { model.ended() }
        } else {
            if (event.name == "live.tracks") model.failedPulls.clear()
            // Replace any pending refresh with a new one.
            model.refreshJob?.cancel()
            model.refreshJob = model.viewModelScope.launch { model.refresh() }
        }
    }
}

package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.livelesson.data.LiveHub

/**
 * Subscribe to live-lesson hub events for [id]. `live.ended` ends the session; any other event
 * cancels any pending refresh and starts a new one.
 */
suspend fun LiveLessonViewModel.collectLiveEvents(id: Long) {
    // collect suspends until the flow completes or the caller is cancelled.
    LiveHub.events.collect(
        LiveHubEventCollector(
            id = id,
            model = this,
        ),
    )
}

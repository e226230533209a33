/*
 * Wraps up in a request body and sends it for the lesson id to the endpoint that kind selects.
 */
package com.ralvavik.school.features.livelesson.data

import com.ralvavik.school.features.groupmeeting.data.GmHandBody
import com.ralvavik.school.features.groupmeeting.data.GroupMeetingRepository

// Sends a boolean toggle (hand raise or chat enabled), chosen by kind.
private class LiveLessonRepositoryHand2(
    private val backend: LiveLessonBackend,
    private val lessonId: Long,
    private val up: Boolean,
    private val kind: Int,
) {
    suspend fun run() = when (kind) {
        // Kinds 0 and 1 need backend to be a LiveLessonRepository, and every other kind needs a
        // GroupMeetingRepository; if the type does not match, the cast throws ClassCastException.
        0 -> (backend as LiveLessonRepository).api.hand(lessonId, HandBody(up))
        1 -> (backend as LiveLessonRepository).api.chatEnabled(lessonId, ChatEnabledBody(up))
        else -> (backend as GroupMeetingRepository).api.hand(lessonId, GmHandBody(up))
    }
}

package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.json.JsonObject

// Posts a JSON body to one of the RTC endpoints, chosen by kind.
private class LiveLessonRepositoryRtcClose2(
    private val repository: LiveLessonRepository,
    private val lessonId: Long,
    private val body: JsonObject,
    private val kind: Int,
) {
    /**
     * Any kind other than 0 or 1 posts the body to rtcTracks.
     */
    suspend fun run() = when (kind) {
        0 -> repository.api.rtcClose(lessonId, body)
        1 -> repository.api.rtcRenegotiate(lessonId, body)
        else -> repository.api.rtcTracks(lessonId, body)
    }
}

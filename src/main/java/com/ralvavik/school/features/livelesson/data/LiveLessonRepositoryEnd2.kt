package com.ralvavik.school.features.livelesson.data

// Calls one of the lesson endpoints that take only the lesson id, chosen by kind.
private class LiveLessonRepositoryEnd2(
    private val repository: LiveLessonRepository,
    private val lessonId: Long,
    private val kind: Int,
) {
    /**
     * Any kind outside 0 to 5, including negative values, falls through to rtcSession rather than
     * failing.
     */
    suspend fun run() = when (kind) {
        0 -> repository.api.end(lessonId)
        1 -> repository.api.attendance(lessonId)
        2 -> repository.api.heartbeat(lessonId)
        3 -> repository.api.join(lessonId)
        4 -> repository.api.leave(lessonId)
        5 -> repository.api.muteAll(lessonId)
        else -> repository.api.rtcSession(lessonId)
    }
}

/*
 * Forwards live-lesson start, state and talk-permission calls to an API built once from the shared
 * SchoolRepository client.
 */
package com.ralvavik.school.features.livelesson.data

class LiveLessonRepository : LiveLessonBackend {

    internal val api = SchoolRepository.httpClient.create(LiveLessonApi::class.java)

    /**
     * Only start sits outside LiveLessonBackend, so callers need this concrete type.
     */
    suspend fun start(clientRequestId: String, classGroupId: Int, subjectId: Int) =
        api.start(StartBody(clientRequestId, classGroupId, subjectId))

    override suspend fun state(lessonId: Long, sinceChat: Long?) = api.state(lessonId, sinceChat)

    override suspend fun talk(lessonId: Long, userId: Int, allow: Boolean) =
        api.talk(lessonId, TalkBody(userId, allow))
}

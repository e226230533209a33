/*
 * Posts one chat message, made of text plus clientId, for a lesson id. It chooses the live lesson
 * or the group meeting API by casting the shared backend, and returns the API's result untyped.
 */
package com.ralvavik.school.features.livelesson.data

import com.ralvavik.school.features.groupmeeting.data.GmChatBody
import com.ralvavik.school.features.groupmeeting.data.GroupMeetingRepository

// classId 0 posts to the live lesson chat, any other value to the group meeting chat.
class LiveLessonRepositoryChat2(
    private val backend: LiveLessonBackend,
    private val lessonId: Long,
    private val text: String,
    private val clientId: String,
    private val classId: Int
) {
    suspend operator fun invoke(): Any? {
        return when (this.classId) {
            0 -> {
                // The backend must really be a LiveLessonRepository here, and a
                // GroupMeetingRepository in the other branch, or the cast throws
                // ClassCastException.
                val repo = this.backend as LiveLessonRepository
                repo.api.chat(this.lessonId, ChatBody(this.text, this.clientId))
            }
            else -> {
                val repo = this.backend as GroupMeetingRepository
                repo.api.chat(this.lessonId, GmChatBody(this.text, this.clientId))
            }
        }
    }
}

/*
 * Sends the chosen option for one check of a lesson through the repository's API, returning the
 * raw result untyped.
 */
package com.ralvavik.school.features.livelesson.data

class LiveLessonRepositoryAnswer2(
    private val option: Int,
    private val lessonId: Long,
    private val checkId: Long,
    private val repository: LiveLessonRepository
) {
    suspend operator fun invoke(): Any? {
        return this.repository.api.answer(this.lessonId, this.checkId, AnswerBody(this.option))
    }
}

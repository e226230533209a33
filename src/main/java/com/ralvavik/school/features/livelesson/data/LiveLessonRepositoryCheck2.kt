/*
 * Runs one of three check actions for a lesson's check id against the repository's API and returns
 * the result untyped.
 */
package com.ralvavik.school.features.livelesson.data

// classId 0 loads the check, 1 closes it, any other value reveals it.
class LiveLessonRepositoryCheck2(
    private val classId: Int,
    private val lessonId: Long,
    private val checkId: Long,
    private val repository: LiveLessonRepository
) {
    /**
     * Each call reaches exactly one of the three API methods.
     */
    suspend operator fun invoke(): Any? {
        return when (this.classId) {
            0 -> this.repository.api.check(this.lessonId, this.checkId)
            1 -> this.repository.api.closeCheck(this.lessonId, this.checkId)
            else -> this.repository.api.reveal(this.lessonId, this.checkId)
        }
    }
}

/*
 * Posts one check, built from question, options and the nullable correct value, to the lesson's
 * openCheck endpoint.
 */
package com.ralvavik.school.features.livelesson.data

private class LiveLessonRepositoryOpenCheck2(
    private val repository: LiveLessonRepository,
    private val lessonId: Long,
    private val question: String,
    private val options: ArrayList<String>,
    private val correct: Int?,
) {
    /**
     * CheckBody takes correct first, then question, then options.
     */
    suspend fun run() = repository.api.openCheck(lessonId, CheckBody(correct, question, options))
}

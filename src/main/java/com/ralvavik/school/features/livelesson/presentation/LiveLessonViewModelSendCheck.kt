/*
 * Opens a check for the lesson from a question, its options and an optional correct index,
 * trimming the question and each option before sending. On success the returned check replaces
 * state.check. A refusal shows the server's message or a fallback notice, and any other answer
 * calls notDone().
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.media3.extractor.ts.MpeghUtil
import com.ralvavik.school.features.livelesson.data.LlAnswer
import kotlinx.coroutines.flow.update

suspend fun LiveLessonViewModel.sendCheck(question: String, options: List<String>, correct: Int?) {
    if (!MpeghUtil.checkReady(correct, question, options)) return
    val trimmed = question.trim()
    val cleanOptions = options.map { it.trim() }
    when (val r = api.openCheck(lessonId, trimmed, cleanOptions, correct)) {
        is LlAnswer.Ok -> _state.update { it.copy(check = r.value) }
        is LlAnswer.Refused ->
            _state.update { it.copy(notice = LlNotice(message = r.message ?: "Not done, try again")) }
        else -> notDone()
    }
}

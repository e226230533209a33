/*
 * Returns a composable confirmation question: classId 0 asks about ending the meeting, and any
 * other value, such as 1, asks about ending the lesson.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun LiveLessonScreenLambda5(classId: Int): @Composable () -> Unit = {
    when (classId) {
        0 -> Text(text = lt("meeting.end_confirm", "End the meeting for everyone?"))
        else -> Text(text = lt("live.end_confirm", "End the lesson for everyone?"))
    }
}

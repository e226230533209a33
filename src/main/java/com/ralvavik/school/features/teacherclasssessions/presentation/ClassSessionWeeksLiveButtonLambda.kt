/*
 * Holds a lesson and its date, and when invoked in composition draws LiveButton with exactly those
 * two values.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionLesson
import java.time.LocalDate

private class ClassSessionWeeksLiveButtonLambda(
    private val lesson: SessionLesson,
    private val date: LocalDate
) {
    @Composable
    operator fun invoke() {
        LiveButton(lesson, date)
    }
}

/*
 * Function object that writes each tapped lesson and its day as one pair into a Compose state,
 * replacing the previous pair.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionLesson
import java.time.LocalDate

class SessionTapLambda(
    val state: MutableState<Pair<SessionLesson, LocalDate>>
) :
    Function2<SessionLesson, LocalDate, Unit> {
    override fun invoke(lesson: SessionLesson, day: LocalDate) {
        state.value = lesson to day
    }
}

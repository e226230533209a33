package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.runtime.MutableState
import java.time.LocalDate

/** Stores the key with the tapped day, or no day when the tapped one is already open. */
class DaySelectLambda(
    val key: String?,
    val date: LocalDate?,
    val state: MutableState<Pair<String, LocalDate?>>
) :
    Function1<LocalDate, Unit> {
    override fun invoke(day: LocalDate) {
        // A null key is stored as "". Tapping the day equal to date stores null, which closes it.
        state.value = key.orEmpty() to day.takeIf { it != date }
    }
}

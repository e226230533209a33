/*
 * Small function objects used as callbacks: one formats a time with a fixed formatter, one tests a
 * date against a captured limit, and one stores a picked date in Compose state.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

private class ClassSessionWeeksFormatTime(
    private val formatter: DateTimeFormatter
) : Function1<LocalTime, String> {
    override fun invoke(time: LocalTime): String {
        return time.format(formatter)
    }
}

private class ClassSessionWeeksNotAfterDate(
    private val date: LocalDate
) : Function1<LocalDate, Boolean> {
    override fun invoke(day: LocalDate): Boolean {
        // The limit is inclusive: the captured date itself returns true, and only later dates
        // fail.
        return !day.isAfter(date)
    }
}

private class ClassSessionWeeksSetDate(
    private val state: MutableState<LocalDate>
) : Function1<LocalDate, Unit> {
    override fun invoke(picked: LocalDate) {
        state.value = picked
    }
}

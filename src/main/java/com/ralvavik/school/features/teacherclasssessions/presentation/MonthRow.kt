/*
 * Sealed set of row kinds for a month list: one session day, a coming span with lesson count and
 * open flag, a quiet span with exam flag, or the next day.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay
import java.time.LocalDate

sealed interface MonthRow {
    data class Day(val day: SessionDay) : MonthRow
    data class Coming(
        val from: LocalDate, val to: LocalDate, val days: Int,
        val lessons: Int, val open: Boolean
    ) : MonthRow
    data class Quiet(
        val from: LocalDate, val to: LocalDate, val days: Int, val exam: Boolean
    ) : MonthRow
    data class Next(val day: SessionDay) : MonthRow
}

/*
 * Represents a day heading as today, yesterday, or a specific calendar date.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import java.time.LocalDate

internal sealed interface DayHeader {
    data object Today : DayHeader
    data object Yesterday : DayHeader
    data class Date(val date: LocalDate) : DayHeader
}

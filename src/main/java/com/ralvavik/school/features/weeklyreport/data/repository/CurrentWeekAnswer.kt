package com.ralvavik.school.features.weeklyreport.data.repository

import java.time.LocalDate

/** Outcome of asking which week is the current one. */
sealed interface CurrentWeekAnswer {
    /** The current week runs from [start] to [end]. */
    data class Ok(val start: LocalDate, val end: LocalDate) : CurrentWeekAnswer
    /** There is no open route. */
    data object NoRoute : CurrentWeekAnswer
    /** The lookup failed with [error]. */
    data class Failed(val error: Exception) : CurrentWeekAnswer
}

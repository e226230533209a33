package com.ralvavik.school.features.studentevaluation.presentation

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime

/**
 * Libellé d'horodatage : jour de la semaine, date ou heure.
 */
sealed interface TimeLabel {
    /**
     * Each variant carries only the single value its label needs.
     */
    data class Weekday(val day: DayOfWeek) : TimeLabel
    data class Day(val date: LocalDate) : TimeLabel
    data class Clock(val time: LocalTime) : TimeLabel
}

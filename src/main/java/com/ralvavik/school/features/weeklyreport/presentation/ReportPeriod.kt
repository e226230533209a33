package com.ralvavik.school.features.weeklyreport.presentation

import java.time.LocalDate
import java.time.LocalDateTime

/** A report period from [start] to [end], with an optional [nextAt] time. */
internal data class ReportPeriod(
    val start: LocalDate,
    val end: LocalDate,
    val nextAt: LocalDateTime?,
)

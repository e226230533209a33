/*
 * Pairs one week of sessions with a period type, today's date and nullable prev and next dates.
 */
package com.ralvavik.school.features.teacherclasssessions.domain.model

import java.time.LocalDate

data class SessionPeriod(
    val type: PeriodType,
    val today: LocalDate,
    val prev: LocalDate?,
    val next: LocalDate?,
    val week: SessionWeek,
    val current: Boolean?,
)

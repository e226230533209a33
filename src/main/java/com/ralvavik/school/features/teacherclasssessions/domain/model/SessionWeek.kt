/*
 * Holds a week's start and end dates, its integer totals, per-day entries and off-day dates.
 */
package com.ralvavik.school.features.teacherclasssessions.domain.model

import java.time.LocalDate

data class SessionWeek(
    val start: LocalDate,
    val end: LocalDate,
    val done: Int,
    val expectedToDate: Int,
    val expected: Int,
    val missing: Int,
    val extra: Int,
    val days: List<SessionDay>,
    val offDays: List<LocalDate>,
)

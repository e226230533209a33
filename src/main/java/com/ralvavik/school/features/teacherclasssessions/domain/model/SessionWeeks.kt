/*
 * Bundles today's date, an optional nextBefore string and a list of weeks.
 */
package com.ralvavik.school.features.teacherclasssessions.domain.model

import java.time.LocalDate

/**
 * The weeks reference is read-only, but because it is an ArrayList its contents can still be
 * changed after construction.
 */
data class SessionWeeks(
    val today: LocalDate,
    val nextBefore: String?,
    val weeks: ArrayList<SessionWeek>,
)

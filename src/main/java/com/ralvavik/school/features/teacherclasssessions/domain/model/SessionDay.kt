/*
 * Groups one date's integer counts and its lessons with optional status and reason text, all as
 * read-only properties.
 */
package com.ralvavik.school.features.teacherclasssessions.domain.model

import java.time.LocalDate

data class SessionDay(
    val date: LocalDate,
    val done: Int,
    val expected: Int,
    val missing: Int,
    val lessons: List<SessionLesson>,
    val status: String?,
    val reason: String?,
)

/*
 * One register column: a session's date, lesson number, start time, subject and teacher.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import java.time.LocalDate

data class RegSession(
    val id: Int,
    val date: LocalDate,
    val lesson: Int,
    val start: String?,
    val subject: String,
    val teacher: String,
)

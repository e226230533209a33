/*
 * Holds one weekday's identity, names and scheduled lessons together.
 */
package com.ralvavik.school.features.subjects.presentation

data class DayBucket(
    val weekDayId: Int,
    val weekDayName: String,
    val weekDayShort: String,
    val lessons: List<ScheduleLesson>
)

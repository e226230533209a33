package com.ralvavik.school.features.subjects.presentation

/**
 * One (day, lesson) pair for a class in a subject's weekly schedule.
 */
data class LessonSlot(
    val weekDayId: Int,
    val dayShort: String,
    val lesson: Int
)

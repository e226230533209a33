package com.ralvavik.school.features.teacherclasssummary.presentation

/**
 * How a scheduled lesson resolved against today's date and the clock. Ordinals follow this
 * declaration order, so reordering changes ordinal() and comparisons.
 */
enum class LessonState {
    HELD,
    MISSED,
    UPCOMING,
    LEAVE
}

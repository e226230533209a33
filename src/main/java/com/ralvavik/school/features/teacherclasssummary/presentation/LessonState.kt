package com.ralvavik.school.features.teacherclasssummary.presentation

/**
 * Ordinals follow this declaration order, so reordering changes ordinal() and comparisons.
 */
enum class LessonState {
    HELD,
    MISSED,
    UPCOMING,
    LEAVE
}

package com.ralvavik.school.features.studentexcuse.presentation

// Excuse type codes — the one-char backend values.
object ExcuseTypes {
    /**
     * Matched after trim and uppercase, so these codes must stay uppercase.
     */
    const val EXCUSED = "M"
    const val ABSENT = "N"
    const val LEFT = "R"

    val all = listOf(EXCUSED, ABSENT, LEFT)

    /** Maximum number of lessons. */
    const val MAX_LESSONS = 8

    /** Types that can be picked: excused (M) or left (R). */
    val pickable = listOf(EXCUSED, LEFT)
}

/*
 * Holds one teacher's row for a day and derives how much of their non-excused load is done. For
 * example, 6 assigned, 2 excused and 3 sessions give expected 4 and progress 0.75.
 */
package com.ralvavik.school.features.teacherclasssummary.domain.model

data class TeacherSummary(
    val userId: Int,
    val teacher: String,
    val sessionsToday: Int,
    val totalAssignedClasses: Int,
    val onLeave: Boolean = false,
    val leaveType: String? = null,
    val leaveFrom: String? = null,
    val leaveTo: String? = null,
    val leaveExcused: Int = 0,
) {
    /** Leave-excused slots are struck out of the denominator. */
    val expected: Int get() = (totalAssignedClasses - leaveExcused).coerceAtLeast(0)
    /**
     * Zero expected gives 0 rather than dividing by zero, and more sessions than expected is
     * capped at 1.
     */
    val progress: Float get() = if (expected <= 0) 0f else (sessionsToday.toFloat() / expected).coerceIn(0f, 1f)
}

package com.ralvavik.school.features.weeklyreportmanager.domain.model

/**
 * A teacher with their weekly report progress.
 */
data class TeacherReportSummary(
    val teacherUserId: Int,
    val teacherName: String,
    val totalClasses: Int,
    val totalReports: Int,
    val missingReports: Int
) {
    /** Submitted fraction in 0f..1f. 0 when the teacher has no classes. */
    val progress: Float
        get() = if (totalClasses <= 0) 0f
        else (totalReports.toFloat() / totalClasses).coerceIn(0f, 1f)

    /** true when every class has a report for the week. An empty schedule is never "complete". */
    val isComplete: Boolean get() = totalClasses > 0 && missingReports <= 0
}

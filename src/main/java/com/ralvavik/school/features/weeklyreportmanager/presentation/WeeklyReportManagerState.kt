/*
 * Immutable screen state holding a date range, loading flags, full and query-filtered teacher
 * summaries and an optional detail.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import com.ralvavik.school.features.weeklyreportmanager.domain.model.TeacherReportSummary
import java.time.LocalDate

/**
 * The default range runs from the first of the current month to today.
 */
data class WeeklyReportManagerState(
    val from: LocalDate = LocalDate.now().withDayOfMonth(1),
    val to: LocalDate = LocalDate.now(),
    val loading: Boolean = false,
    val hasLoaded: Boolean = false,
    val errorCode: WrmErrorCode? = null,
    val all: List<TeacherReportSummary> = emptyList(),
    val filtered: List<TeacherReportSummary> = emptyList(),
    val query: String = "",
    val detail: TeacherDetailState? = null,
) {
    val teacherCount get() = all.size
    /**
     * Counts read `all` rather than `filtered`, so a query leaves them unchanged, and complete
     * plus pending always equals teacherCount.
     */
    val completeCount get() = all.count { it.isComplete }
    val pendingCount get() = all.count { !it.isComplete }
}

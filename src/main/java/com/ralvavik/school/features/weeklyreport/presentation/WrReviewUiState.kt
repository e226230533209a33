package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * Starts in loading with no data. The default weekStart reads the system clock only when a state
 * is built without one; copy() keeps the existing week.
 */
data class WrReviewUiState(
    val loading: Boolean = true,
    // Weeks start on Saturday: default to today if Saturday, else the previous Saturday.
    val weekStart: LocalDate = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)),
    val data: WrReviewDto? = null,
    val filter: WrReviewFilter = WrReviewFilter.ALL,
    val error: String? = null,
    // Drill-down sheet: the teacher being reviewed and their report rows.
    val sheetTeacher: WrReviewRowDto? = null,
    val sheetRows: List<TeacherWeeklyReportRow>? = null,
    // Classes shown in the drill-down sheet.
    val sheetClasses: List<WrClassDto>? = null
)

package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow

/**
 * UI state for the teacher weekly report screen.
 *
 * Loading is true while a fetch is in-flight. Error is one of the
 * WrErrorCode entries.
 */
data class TeacherWeeklyReportUiState(
    val loading: Boolean = false,
    val rows: List<TeacherWeeklyReportRow> = emptyList(),
    val errorCode: WrErrorCode? = null,
    /**
     * Optional user-facing error text produced via `toUserMessage()` in the
     * catch blocks of `TeacherWeeklyReportViewModel.load`. Null for the happy path.
     */
    val errorRaw: String? = null,
)

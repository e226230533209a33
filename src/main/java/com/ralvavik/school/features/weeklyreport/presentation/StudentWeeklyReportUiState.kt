/*
 * An immutable snapshot of the student weekly-report screen, whose defaults describe an idle
 * screen with no rows and no error.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentWeeklyReportRow

data class StudentWeeklyReportUiState(
    val loading: Boolean = false,
    val rows: List<StudentWeeklyReportRow> = emptyList(),
    val errorCode: WrErrorCode? = null,
    val errorRaw: String? = null,
)

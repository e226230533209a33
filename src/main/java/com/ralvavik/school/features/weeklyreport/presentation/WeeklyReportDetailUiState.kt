/*
 * Immutable snapshot that the detail screen renders: the chosen report header, a loading flag, the
 * student rows, and an error code with its raw message.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentReportDetailRow
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow

internal data class WeeklyReportDetailUiState(
    val header: TeacherWeeklyReportRow? = null,
    val loading: Boolean = false,
    val students: List<StudentReportDetailRow> = emptyList(),
    val errorCode: WrErrorCode? = null,
    val errorRaw: String? = null
)

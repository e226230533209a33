/*
 * Holds the attendance screen state: a loading flag, the fetched rows, and an optional error code
 * with raw text.
 */
package com.ralvavik.school.features.studentattendance.presentation

import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow

data class StudentAttendanceUiState(
    val loading: Boolean = false,
    val rows: List<MyAttendanceRow> = emptyList(),
    val errorCode: AttErrorCode? = null,
    val errorRaw: String? = null,
)

/*
 * Holds one snapshot of the teacher attendance screen: a loading flag, recorded rows, and an
 * optional error code with raw message.
 */
package com.ralvavik.school.features.studentattendance.presentation

import com.ralvavik.school.features.studentattendance.domain.model.TeacherRecordedAttendanceRow

data class TeacherStudentsAttendanceUiState(
    val loading: Boolean = false,
    val rows: List<TeacherRecordedAttendanceRow> = emptyList(),
    val errorCode: AttErrorCode? = null,
    val errorRaw: String? = null
)

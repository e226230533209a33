/*
 * Holds one attendance entry from the teacher query, adding the student's identity fields; only
 * id, studentId, date and isPresent are non-null, so display code must handle every other field
 * being absent.
 */
package com.ralvavik.school.features.studentattendance.domain.model

data class TeacherRecordedAttendanceRow(
    val id: Int,
    val studentId: Int,
    val studentName: String?,
    val externalCode: String?,
    val imageUrl: String?,
    val sessionId: Int?,
    val date: String,
    val isPresent: Boolean,
    val note: String?,
    val subjectName: String?,
    val className: String?,
    val groupName: String?,
    val createdAt: String?
)

/*
 * Holds one attendance entry from the repository's own-attendance query; every field except id,
 * date and isPresent may be null.
 */
package com.ralvavik.school.features.studentattendance.domain.model

data class MyAttendanceRow(
    val id: Int,
    val sessionId: Int?,
    val date: String,
    val isPresent: Boolean,
    val note: String?,
    val recordedByName: String?,
    val subjectName: String?,
    val className: String?,
    val groupName: String?,
    val createdAt: String?
)

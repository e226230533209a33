package com.ralvavik.school.features.subjects.presentation

/**
 * Domain shape returned by [SubjectRepository]. Joins entity IDs to
 * human-readable names/shorts.
 */
data class TeacherAssignmentRow(
    val id: Int,
    val subjectId: Int,
    val subjectName: String,
    val classGroupId: Int,
    val className: String,
    val groupName: String?,
    val numberOfClasses: Int?,
    val weekDayId: Int?,
    val weekDayName: String?,
    val weekDayShort: String?,
    val lessonNumber: Int?,
    val employeeName: String? = null
)

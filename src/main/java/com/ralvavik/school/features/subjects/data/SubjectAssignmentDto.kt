/*
 * Holds one subject assignment decoded by kotlinx.serialization and maps it to the
 * TeacherAssignmentRow used by the presentation layer.
 */
package com.ralvavik.school.features.subjects.data

import com.ralvavik.school.features.subjects.presentation.TeacherAssignmentRow
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional: a missing id
 * becomes 0, a missing name an empty string, and missing schedule fields stay null.
 */
@Serializable
data class SubjectAssignmentDto(
    val id: Int = 0,
    val subjectId: Int = 0,
    val subjectName: String = "",
    val classGroupId: Int = 0,
    val className: String = "",
    val groupName: String? = null,
    val numberOfClasses: Int? = null,
    val weekDayId: Int? = null,
    val weekDayName: String? = null,
    val weekDayShort: String? = null,
    val lessonNumber: Int? = null,
    val employeeName: String? = null,
    val bellScheduleId: Int? = null
) {
    /**
     * Copies each field by name into TeacherAssignmentRow; bellScheduleId is not passed, so the
     * row never receives it.
     */
    fun toDomain() = TeacherAssignmentRow(
        id = id,
        subjectId = subjectId,
        subjectName = subjectName,
        classGroupId = classGroupId,
        className = className,
        groupName = groupName,
        numberOfClasses = numberOfClasses,
        weekDayId = weekDayId,
        weekDayName = weekDayName,
        weekDayShort = weekDayShort,
        lessonNumber = lessonNumber,
        employeeName = employeeName
    )
}

/*
 * Holds a class group's subject assignment, with optional timetable data and derived display
 * labels.
 */
package com.ralvavik.school.features.sessionattendance.domain.model

data class ClassGroupSubject(
    val id: Int, val classGroupId: Int, val className: String?,
    val groupName: String?, val subjectId: Int, val subjectName: String?,
    val employeeId: Int, val schoolId: Int,
    val weekDayId: Int? = null, val weekDayShort: String? = null,
    val lessonNumber: Int? = null, val slotsLabel: String? = null,
    val scheduledToday: Boolean = false
) {
    /**
     * With class "5A" and group "B" this yields "5A - B"; a null or blank group yields only the
     * class name.
     */
    val classGroupFull: String get() = if (groupName.isNullOrBlank()) className ?: "" else "${className ?: ""} - $groupName"
    val subjectLabel: String get() = subjectName ?: "Subject #$subjectId"
}

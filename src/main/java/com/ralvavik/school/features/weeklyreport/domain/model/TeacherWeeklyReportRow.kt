/*
 * Holds one weekly report summary: week date strings, optional subject, class, group and teacher
 * names, a student count, approval state with an optional approver name, and an optional comment.
 */
package com.ralvavik.school.features.weeklyreport.domain.model

data class TeacherWeeklyReportRow(
    val id: Int,
    val weekStartDate: String,
    val weekEndDate: String,
    val subjectName: String?,
    val className: String?,
    val groupName: String?,
    val teacherName: String?,
    val studentCount: Int,
    val isApproved: Boolean,
    val approvedByName: String?,
    val teacherComment: String?,
)

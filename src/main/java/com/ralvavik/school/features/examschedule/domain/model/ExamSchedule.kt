/*
 * Holds one exam schedule entry as an immutable value. Department and school ids are required,
 * while the employee, class group, date, type and display text may be null.
 */
package com.ralvavik.school.features.examschedule.domain.model

data class ExamSchedule(
    val id: Int,
    val departmentId: Int,
    val departmentName: String?,
    val employeeId: Int?,
    val employeeName: String?,
    val classGroupId: Int?,
    val className: String?,
    val groupName: String?,
    val examDate: String?,
    val examType: String?,
    val imageUrl: String?,
    val notes: String?,
    val schoolId: Int,
    val isActive: Boolean,
    val createdAt: String?
)

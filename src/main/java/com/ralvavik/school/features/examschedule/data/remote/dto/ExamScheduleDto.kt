package com.ralvavik.school.features.examschedule.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO for exam schedule API responses.
 */
@Serializable
data class ExamScheduleDto(
    val id: Int = 0,
    val departmentId: Int = 0,
    val departmentName: String? = null,
    val employeeId: Int? = null,
    val employeeName: String? = null,
    val classGroupId: Int? = null,
    val className: String? = null,
    val groupName: String? = null,
    val examDate: String? = null,
    val examType: String? = null,
    val imageUrl: String? = null,
    val notes: String? = null,
    val schoolId: Int = 0,
    val isActive: Boolean = true,
    val createdAt: String? = null
)

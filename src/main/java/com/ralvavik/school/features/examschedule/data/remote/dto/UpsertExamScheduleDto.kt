/*
 * Serializable payload of exam schedule fields, where only id, departmentId and schoolId have no
 * default.
 */
package com.ralvavik.school.features.examschedule.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * On decoding, any other field missing from the input takes its default: null, or true for
 * isActive.
 */
@Serializable
data class UpsertExamScheduleDto(
    val id: Int,
    val departmentId: Int,
    val employeeId: Int? = null,
    val classGroupId: Int? = null,
    val examDate: String? = null,
    val examType: String? = null,
    val imageUrl: String? = null,
    val notes: String? = null,
    val schoolId: Int,
    val isActive: Boolean = true
)

/*
 * Class group summary decoded from the class group list response.
 */
package com.ralvavik.school.features.attendanceregister.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode without failing.
 */
@Serializable
data class ClassGroupLiteDto(
    val id: Int = 0,
    val departmentId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val orderIndex: Int = 0,
    val isActive: Boolean = true
)

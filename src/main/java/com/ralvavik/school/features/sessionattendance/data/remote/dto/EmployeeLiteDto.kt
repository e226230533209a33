/*
 * Employee record read from the API; every field has a default, so missing JSON keys still decode.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeLiteDto(
    val id: Int = 0,
    val userId: Int = 0,
    val schoolId: Int = 0,
    val isTeacher: Boolean = false,
    val fullName: String? = null,
)

/*
 * Deserializes a register scope of departments and classes; either missing list defaults to empty.
 */
package com.ralvavik.school.features.attendanceregister.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisterScopeDto(
    val departments: List<DepartmentLiteDto> = emptyList(),
    val classes: List<RegisterScopeClassDto> = emptyList(),
)

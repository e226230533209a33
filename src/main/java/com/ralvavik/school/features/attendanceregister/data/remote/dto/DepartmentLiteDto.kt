/*
 * Serializable department id and name; absent fields decode as 0 and an empty string.
 */
package com.ralvavik.school.features.attendanceregister.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DepartmentLiteDto(
    val id: Int = 0,
    val name: String = ""
)

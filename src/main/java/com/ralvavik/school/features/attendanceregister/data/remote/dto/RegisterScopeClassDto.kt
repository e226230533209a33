/*
 * Serializable class group with its department and an order index; absent ids and indexes decode
 * as 0, absent names as null.
 */
package com.ralvavik.school.features.attendanceregister.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisterScopeClassDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val departmentId: Int = 0,
    val departmentName: String? = null,
    val orderIndex: Int = 0
)

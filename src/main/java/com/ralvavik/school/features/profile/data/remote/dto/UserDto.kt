package com.ralvavik.school.features.profile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let a sparse user record decode.
 */
@Serializable
data class UserDto(
    val id: Int = 0,
    val userTypeId: Int? = null,
    val schoolId: Int? = null,
    val departmentId: Int? = null,
    val userCode: String? = null,
    val username: String? = null,
    val fullName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val imageUrl: String? = null,
    val userTypeName: String? = null,
    val schoolName: String? = null,
    val departmentName: String? = null,
)

package com.ralvavik.school.features.profile.data.remote.dto

import kotlinx.serialization.Serializable

/** Full user record sent back by PUT api/User; image is the stored file key. */
@Serializable
data class UpdateUserRequestDto(
    val id: Int,
    val userTypeId: Int,
    val schoolId: Int,
    val departmentId: Int?,
    val userCode: String?,
    val username: String?,
    val fullName: String?,
    val phone: String?,
    val email: String?,
    val image: String?,
)

/*
 * Holds the login reply decoded by kotlinx.serialization, with a default for every field so that
 * keys missing from the JSON decode to zero or empty values instead of failing.
 */
package com.ralvavik.school.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only the department fields, imageUrl and tokenExpiry can be null, so callers must check those
 * four.
 */
@Serializable
data class LoginResponseDto(
    val id: Int = 0,
    val fullName: String = "",
    val username: String = "",
    val userCode: String = "",
    val userTypeId: Int = 0,
    val userTypeName: String = "",
    val schoolId: Int = 0,
    val schoolName: String = "",
    val organizationId: Int = 0,
    val organizationName: String = "",
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val imageUrl: String? = null,
    val token: String = "",
    val tokenExpiry: String? = null,
    val refreshToken: String = ""
)

/*
 * Holds the reply to a token refresh: the user's identity, school and organization, plus a new
 * access token and refresh token, decoded from JSON by kotlinx.serialization.
 */
package com.ralvavik.school.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing JSON field is filled in rather than failing the
 * decode. Department, image and expiry may be null, and the expiry stays an unparsed string.
 */
@Serializable
data class RefreshResponseDto(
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
    val refreshToken: String = "",
)

/*
 * Converts the login and refresh response payloads into the same domain User by copying every
 * field by name, with no transformation. Both functions map field for field in the same way, so a
 * refreshed session produces a User shaped exactly like one from a fresh login, including the new
 * token, expiry and refresh token.
 */
package com.ralvavik.school.features.auth.data.mapper

import com.ralvavik.school.features.auth.data.remote.dto.LoginResponseDto
import com.ralvavik.school.features.auth.data.remote.dto.RefreshResponseDto
import com.ralvavik.school.features.auth.domain.model.User

/**
 * The session credentials (token, tokenExpiry, refreshToken) go into User alongside the profile
 * fields.
 */
fun LoginResponseDto.toDomain(): User = User(
    id = id,
    fullName = fullName,
    username = username,
    userCode = userCode,
    userTypeId = userTypeId,
    userTypeName = userTypeName,
    schoolId = schoolId,
    schoolName = schoolName,
    organizationId = organizationId,
    organizationName = organizationName,
    departmentId = departmentId,
    departmentName = departmentName,
    imageUrl = imageUrl,
    token = token,
    tokenExpiry = tokenExpiry,
    refreshToken = refreshToken
)

/**
 * Kept identical to the login mapping. If a User field has a default value and only the login
 * mapping is updated, that field silently stays at its default here.
 */
fun RefreshResponseDto.toDomain(): User = User(
    id = id,
    fullName = fullName,
    username = username,
    userCode = userCode,
    userTypeId = userTypeId,
    userTypeName = userTypeName,
    schoolId = schoolId,
    schoolName = schoolName,
    organizationId = organizationId,
    organizationName = organizationName,
    departmentId = departmentId,
    departmentName = departmentName,
    imageUrl = imageUrl,
    token = token,
    tokenExpiry = tokenExpiry,
    refreshToken = refreshToken
)

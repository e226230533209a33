/*
 * Converts the remote user DTO into the domain profile by copying each listed field one-to-one,
 * with no renaming, defaults or validation.
 */
package com.ralvavik.school.features.profile.data.mapper

import com.ralvavik.school.features.profile.data.remote.dto.UserDto
import com.ralvavik.school.features.profile.domain.model.UserProfile

/**
 * The return type is inferred as UserProfile. Any DTO field not named here does not reach the
 * domain model.
 */
fun UserDto.toDomain() = UserProfile(
    id = id,
    userTypeId = userTypeId,
    schoolId = schoolId,
    departmentId = departmentId,
    userCode = userCode,
    username = username,
    fullName = fullName,
    phone = phone,
    email = email,
    imageUrl = imageUrl,
    userTypeName = userTypeName,
    schoolName = schoolName,
    departmentName = departmentName,
)

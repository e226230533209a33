/*
 * Decodes a user record; every field has a default, so keys missing from the input decode without
 * error.
 */
package com.ralvavik.school.features.schoolaccess.data

import kotlinx.serialization.Serializable

/**
 * Missing text fields become null and missing numbers become 0.
 */
@Serializable
data class AccessUserDto(
    val id: Int = 0,
    val fullName: String? = null,
    val userCode: String? = null,
    val userTypeName: String? = null,
    val schoolId: Int = 0,
    val schoolName: String? = null,
    val extraSchools: Int = 0,
)

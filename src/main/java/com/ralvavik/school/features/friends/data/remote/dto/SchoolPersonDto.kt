/*
 * Serializable school-person record; every field has a default, so JSON missing a key decodes it
 * as zero, empty text or null.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SchoolPersonDto(
    val userId: Int = 0,
    val fullName: String = "",
    val role: String? = null,
    val userCode: String? = null,
    val schoolId: Int = 0,
    val schoolName: String? = null,
    val departmentName: String? = null,
    val className: String? = null,
)

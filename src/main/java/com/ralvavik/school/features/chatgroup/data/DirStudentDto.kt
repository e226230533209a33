/*
 * Holds one student's ids, names and codes, with class group and department, as decoded by
 * kotlinx.serialization.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional, so absent ones decode as 0 or null.
 */
@Serializable
data class DirStudentDto(
    val userId: Int = 0,
    val fullName: String? = null,
    val userCode: String? = null,
    val externalCode: String? = null,
    val classGroupId: Int = 0,
    val classGroupName: String? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null
)

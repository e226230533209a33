/*
 * Serializable record of one employee with user, department and employee type fields.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts input missing any field, using 0
 * or null.
 */
@Serializable
data class DirEmployeeDto(
    val userId: Int = 0,
    val fullName: String? = null,
    val userCode: String? = null,
    val departmentId: Int = 0,
    val departmentName: String? = null,
    val employeeTypeName: String? = null,
)

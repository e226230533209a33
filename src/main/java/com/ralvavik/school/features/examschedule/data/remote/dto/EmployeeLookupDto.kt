/*
 * Employee lookup record linking an employee to its user, department and school; absent fields
 * decode as 0.
 */
package com.ralvavik.school.features.examschedule.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeLookupDto(
    val id: Int = 0,
    val userId: Int = 0,
    val departmentId: Int = 0,
    val schoolId: Int = 0,
)

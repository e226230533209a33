/*
 * Holds one department's total and paid student counts; absent fields deserialize to null or zero.
 */
package com.ralvavik.school.features.unpaidinstallments.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentCountDto(
    val department: String? = null,
    val totalStudents: Int = 0,
    val paidStudents: Int = 0
)

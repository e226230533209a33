/*
 * Describes one employee record that kotlinx.serialization can decode from and encode to, such as
 * JSON.
 */
package com.ralvavik.school.features.employeedirectory.data.remote

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to 0, an empty string or false instead of
 * raising a missing-field error.
 */
@Serializable
data class EmployeeDto(
    val `rowNumber`: Int = 0,
    val `employeeId`: Int = 0,
    val `fullName`: String = "",
    val `department`: String = "",
    val `position`: String = "",
    val `userTypeName`: String = "",
    val `isTeacher`: Boolean = false,
    val `primaryPhone`: String = "",
    val `secondaryPhone`: String = "",
    val `gender`: String = "",
    val `userCode`: String = "",
    val `password`: String = "",
)

/*
 * Holds one employee entry from the dropdown request.
 */
package com.ralvavik.school.features.salaryadjustment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode to zero or empty.
 */
@Serializable
data class EmployeeDropdownDto(val employeeId: Int = 0, val fullName: String = "", val userEmployeeId: Int = 0)

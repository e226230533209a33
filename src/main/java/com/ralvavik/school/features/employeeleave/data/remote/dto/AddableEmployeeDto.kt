package com.ralvavik.school.features.employeeleave.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let missing fields decode; a missing employeeId becomes 0.
 */
@Serializable
data class AddableEmployeeDto(
    val employeeId: Int = 0,
    val fullName: String? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null
) {
    /** Name, then department when known, as the add-leave picker lists it. */
    val displayLabel: String get() = listOfNotNull(fullName, departmentName).joinToString(" · ")
}

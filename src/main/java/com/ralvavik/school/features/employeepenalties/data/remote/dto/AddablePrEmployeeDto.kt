package com.ralvavik.school.features.employeepenalties.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Projection minimale d'un employé « ajoutable » par le Pr.
 */
@Serializable
data class AddablePrEmployeeDto(
    val employeeId: Int = 0,
    val fullName: String? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null,
)

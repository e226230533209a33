/*
 * Holds one student record in serialized form, with class group, department, neighborhood, phone
 * and any linked driver and bus number.
 */
package com.ralvavik.school.features.busassignment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes as null, or as 0 for id.
 */
@Serializable
data class AssignableStudentDto(
    val id: Int = 0,
    val fullName: String? = null,
    val userCode: String? = null,
    val externalCode: String? = null,
    val classGroupId: Int? = null,
    val classGroupName: String? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val neighborhood: String? = null,
    val phone: String? = null,
    val driverId: Int? = null,
    val driverName: String? = null,
    val busNumber: String? = null
)

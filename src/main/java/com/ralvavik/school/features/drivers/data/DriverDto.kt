/*
 * Holds one driver record as a kotlinx.serialization data class, with a default on every field so
 * decoding succeeds when a property is missing.
 */
package com.ralvavik.school.features.drivers.data

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, and the rest fall back to 0 or true, so an empty JSON object
 * decodes to id 0, active, school 0.
 */
@Serializable
data class DriverDto(
    val id: Int = 0,
    val driverName: String? = null,
    val userId: Int? = null,
    val carTypeId: Int? = null,
    val departmentId: Int? = null,
    val phone1: String? = null,
    val phone2: String? = null,
    val address: String? = null,
    val plateNumber: String? = null,
    val busNumber: String? = null,
    val dateOfBirth: String? = null,
    val imagePath: String? = null,
    val isActive: Boolean = true,
    val schoolId: Int = 0,
    val userCode: String? = null,
    val password: String? = null,
    val carTypeName: String? = null,
    val capacity: Int? = null,
    val departmentName: String? = null,
    val userFullName: String? = null,
    val attachmentCount: Int = 0,
)

/*
 * Holds one driver's bus overview record for kotlinx serialization, and each property default lets
 * decoding succeed when that field is missing.
 */
package com.ralvavik.school.features.busassignment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A missing id or studentCount decodes as 0, so it looks the same as a real zero.
 */
@Serializable
data class OverviewDriverDto(
    val id: Int = 0,
    val driverName: String? = null,
    val busNumber: String? = null,
    val plateNumber: String? = null,
    val phone1: String? = null,
    val phone2: String? = null,
    val address: String? = null,
    val carTypeName: String? = null,
    val capacity: Int? = null,
    val studentCount: Int = 0,
)

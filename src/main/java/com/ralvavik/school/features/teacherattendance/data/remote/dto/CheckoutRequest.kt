/*
 * Holds a user's check-out date, time, optional coordinates and school ID as a
 * kotlinx-serializable payload.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The coordinates are nullable but have no defaults, so decoding requires both keys even when
 * their values are null.
 */
@Serializable
data class CheckoutRequest(
    val userId: Int,
    val date: String,
    val checkOutTime: String,

    val checkOutLatitude: Double?,
    val checkOutLongitude: Double?,
    val schoolId: Int

)

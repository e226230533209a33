/*
 * Holds one driver's transaction record for a school as decoded by kotlinx.serialization, with
 * counts, target, progress and duration alongside time values kept as unparsed strings.
 */
package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so a key missing from the input decodes to 0, 0.0 or null instead
 * of failing; the class itself checks nothing.
 */
@Serializable
data class DriverTransactionDto(
    val orderNumber: Int = 0,
    val driverId: Int = 0,
    val driverName: String? = null,
    val phone: String? = null,
    val schoolId: Int = 0,
    val schoolName: String? = null,
    val schoolStartTime: String? = null,
    val schoolEndTime: String? = null,
    val comeStart: String? = null,
    val comeEnd: String? = null,
    val outStart: String? = null,
    val outEnd: String? = null,
    val totalTransactions: Int = 0,
    val targetCount: Int = 0,
    val progressPercent: Double = 0.0,
    val driverStartTime: String? = null,
    val driverEndTime: String? = null,
    val durationMinutes: Int = 0,
    val durationText: String? = null,
    val lastActivityTime: String? = null
)

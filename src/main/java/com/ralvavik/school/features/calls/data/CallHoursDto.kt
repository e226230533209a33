/*
 * Serializable data holder in which an absent key takes its default on decoding: false for both
 * booleans, null for the four strings.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class CallHoursDto(
    val enabled: Boolean = false,
    val openNow: Boolean = false,
    val hoursText: String? = null,
    val fromTime: String? = null,
    val toTime: String? = null,
    val days: String? = null
)

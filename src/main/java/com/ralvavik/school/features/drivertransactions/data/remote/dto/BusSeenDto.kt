/*
 * Serializable per-student record carrying name, class, image, first and last seen strings, a
 * times count, two flags and device details.
 */
package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills absent keys with 0, null or false
 * instead of failing.
 */
@Serializable
data class BusSeenDto(
    val studentId: Int = 0,
    val name: String? = null,
    val className: String? = null,
    val image: String? = null,
    val firstSeen: String? = null,
    val lastSeen: String? = null,
    val times: Int = 0,
    val byStudent: Boolean = false,
    val byParent: Boolean = false,
    val deviceOs: String? = null,
    val deviceModel: String? = null,
    val deviceCount: Int = 0,
)

/*
 * Serializable record tying a user's push token to its platform, active flag and school.
 */
package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenDto(
    val userId: Int,
    val token: String,
    val platform: String,
    val isActive: Boolean,
    val schoolId: Int
)

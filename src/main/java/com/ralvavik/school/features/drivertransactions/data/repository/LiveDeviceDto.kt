/*
 * Serializable device details, where each field defaults to null when missing from the input.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class LiveDeviceDto(
    val os: String? = null,
    val model: String? = null,
    val appVersion: String? = null,
)

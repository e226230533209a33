/*
 * Serializable config with one enabled flag that decodes as false when absent.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable
data class GmConfigDto(
    val enabled: Boolean = false,
)

/*
 * Serializable holder of an optional session id, which decodes to null when absent.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable
data class GmSessionDto(
    val sessionId: String? = null,
)

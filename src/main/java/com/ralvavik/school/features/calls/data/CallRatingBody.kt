package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Only platform has a default; every other field must be given when built or decoded.
 */
@Serializable
data class CallRatingBody(
    val stars:     Int,
    val chips:     List<String>,
    // Always sent and always expected, even though it defaults locally.
    @Required val platform:  String = "android",
    val appVersion: String,
    val device:    String,
)

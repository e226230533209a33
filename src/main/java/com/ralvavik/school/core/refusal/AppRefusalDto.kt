/*
 * Serializable payload for one refused action; only action and reason are required, and the other
 * fields default to null.
 */
package com.ralvavik.school.core.refusal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AppRefusalDto(
    val action: String,
    val reason: String,
    val message: String? = null,
    val context: JsonObject? = null,
    val appVersion: String? = null,
)

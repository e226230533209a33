/*
 * Serializable translation result; a missing text decodes as null, a missing cached as false.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class TranslateDto(
    val text: String? = null,
    val cached: Boolean = false,
)

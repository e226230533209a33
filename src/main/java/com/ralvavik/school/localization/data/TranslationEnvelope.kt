/*
 * Generic serializable wrapper holding a success flag, an optional message and an optional
 * payload.
 */
package com.ralvavik.school.localization.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so input missing any of them still decodes.
 */
@Serializable
data class TranslationEnvelope<T>(
    val success: Boolean = false,
    val message: String? = null,
    val data: T? = null
)

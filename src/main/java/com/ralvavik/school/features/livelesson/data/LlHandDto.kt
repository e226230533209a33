/*
 * Decoded record of a user id with optional name and at strings.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * An absent userId decodes as 0, and an absent name or at decodes as null.
 */
@Serializable
internal data class LlHandDto(
    val userId: Int = 0,
    val name: String? = null,
    val at: String? = null,
)

/*
 * Serializable translation item with key, value and optional category, but no language field.
 */
package com.ralvavik.school.localization.data

import kotlinx.serialization.Serializable

/**
 * category becomes null when the input leaves it out.
 */
@Serializable
data class TranslationItemDto(
    val key: String,
    val value: String,
    val category: String? = null
)

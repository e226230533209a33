package com.ralvavik.school.localization.data

import kotlinx.serialization.Serializable

/**
 * One translation to add or change on the server.
 */
@Serializable
data class UpsertTranslationRequestDto(
    val languageCode: String,
    val key: String,
    val value: String,
    val category: String? = null,
)

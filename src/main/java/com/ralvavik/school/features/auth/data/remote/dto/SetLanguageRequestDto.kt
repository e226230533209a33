/*
 * Serializable request body holding one required language code string.
 */
package com.ralvavik.school.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetLanguageRequestDto(
    val code: String,
)

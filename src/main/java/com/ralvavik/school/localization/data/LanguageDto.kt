package com.ralvavik.school.localization.data

import kotlinx.serialization.Serializable

// ─── DTOs ─────────────────────────────────────────────────────────────────────

@Serializable
data class LanguageDto(
    val id: Int = 0,
    val code: String,
    val name: String,
    val nativeName: String? = null,
    val direction: String = "ltr",
    val flag: String? = null,
    val isDefault: Boolean = false,
    val sortOrder: Int = 0
)

package com.ralvavik.school.localization.data

/**
 * One translated string per language code and key; category may be null.
 */
data class TranslationEntity(
    val langCode: String,
    val key: String,
    val value: String,
    val category: String? = null
)

/*
 * Holds an immutable snapshot of the current language, its string translations and a loading flag.
 */
package com.ralvavik.school.localization

/**
 * Defaults to English with no translations loaded and nothing loading.
 */
data class TranslatorState(
    val currentLang: String = "en",
    val translations: Map<String, String> = emptyMap(),
    val loading: Boolean = false,
)

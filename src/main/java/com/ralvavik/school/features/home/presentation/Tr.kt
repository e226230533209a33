/*
 * Returns the translation from t for key, or fallback when that result is blank or equals the key
 * itself.
 */
package com.ralvavik.school.features.home.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.t
import kotlin.text.isNotBlank

@Composable
internal fun tr(key: String, fallback: String): String {
    val translated = t(key)
    return if (translated.isNotBlank() && translated != key) translated else fallback
}

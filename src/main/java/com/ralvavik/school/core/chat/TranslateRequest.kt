/*
 * Serializable translation request; only sourceLang is optional and defaults to null when absent.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class TranslateRequest(
    val context: String,
    val messageId: Int,
    val text: String,
    val targetLang: String,
    val sourceLang: String? = null,
)

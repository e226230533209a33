/*
 * Serializable quick reply; missing fields default to null key, null text, custom false.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class QuickReplyDto(
    val key: String? = null,
    val text: String? = null,
    val custom: Boolean = false,
)

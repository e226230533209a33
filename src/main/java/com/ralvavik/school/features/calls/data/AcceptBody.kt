/*
 * Serializable body carrying an optional device id and capability list.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when either field is absent.
 */
@Serializable
data class AcceptBody(
    val deviceId: String? = null,
    val capabilities: List<String>? = null,
)

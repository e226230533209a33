/*
 * Serializable rating chip; key and text both decode as null when absent.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class CallRatingChipDto(
    val key:  String? = null,
    val text: String? = null,
)

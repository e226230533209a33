/*
 * Serializable wrapper holding a list of day entries and an optional note; absent keys take their
 * defaults.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

@Serializable
data class PrMineDto(
    val days: List<PrMineDayDto> = emptyList(),
    val note: String? = null,
)

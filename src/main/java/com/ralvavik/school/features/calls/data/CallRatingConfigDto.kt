/*
 * Holds call-rating settings; a missing title stays null and absent chips become an empty list.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable

@Serializable
data class CallRatingConfigDto(
    val title: String? = null,
    val chips: List<CallRatingChipDto> = emptyList()
)

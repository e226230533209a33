/*
 * Serializable school entry; defaults let decoding succeed when id or name is missing.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class FeedSchoolDto(
    val id: Int = 0,
    val name: String = "",
)

package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

/**
 * DTO for a department entry: id + name.
 */
@Serializable
data class FeedDeptDto(
    val id: Int = 0,
    val name: String = ""
)

package com.ralvavik.school.core.fastopen

import kotlinx.serialization.Serializable

/**
 * Une page d'items + un flag hasMore.
 */
@Serializable
data class PagedResponseDto<T>(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<T>? = null,
    val hasMore: Boolean? = null,
)

package com.ralvavik.school.core.fastopen

import kotlinx.serialization.Serializable

/**
 * Réponse delta : data, flag full, ids supprimés (deleted), ids, et syncToken.
 */
@Serializable
data class DeltaResponseDto<T>(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<T>? = null,
    val full: Boolean? = null,
    val deleted: List<String>? = null,
    val ids: List<String>? = null,
    val syncToken: String? = null,
)

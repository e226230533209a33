package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Résultat de l'upload d'un média.
 */
@Serializable
data class SupportUploadResultDto(
    val success: Boolean = false,
    val mediaUrl: String? = null,
    val mediaFileName: String? = null,
    val mediaFileSize: Long? = null,
    val message: String? = null
)

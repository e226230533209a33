/*
 * The upload reply is decoded into this shape, and every field has a default, so absent keys still
 * decode.
 */
package com.ralvavik.school.features.profile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FileUploadResponseDto(
    val success: Boolean = false,
    val data: String? = null,
    val fileName: String? = null,
    val size: Long? = null,
    val message: String? = null,
)

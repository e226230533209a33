/*
 * Holds a decoded media-upload result; any field missing from the input takes its default.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class UploadMediaResultDto(
    val success: Boolean = false,
    val url: String? = null,
    val fileName: String? = null,
    val size: Long = 0,
)

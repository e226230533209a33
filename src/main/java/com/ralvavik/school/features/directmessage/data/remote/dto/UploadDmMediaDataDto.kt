/*
 * Serializable media file record; fields missing from input default to null, or zero for size.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UploadDmMediaDataDto(
    val url: String? = null,
    val fileName: String? = null,
    val fileSize: Long = 0L,
)

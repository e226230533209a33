/*
 * Serializable upload result; missing keys decode as null, or zero for fileSize.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UploadGroupMediaDataDto(
    val url: String? = null,
    val fileName: String? = null,
    val fileSize: Long = 0L
)

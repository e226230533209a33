/*
 * Serializable plan file entry; every field has a default, and only fileUrl is non-nullable.
 */
package com.ralvavik.school.features.teacherplan.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlanFileDto(
    val fileUrl: String = "",
    val fileName: String? = null,
    val fileSize: Long? = null,
    val mimeType: String? = null
)

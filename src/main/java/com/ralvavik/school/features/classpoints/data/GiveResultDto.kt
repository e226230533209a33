/*
 * Every field has a default, so JSON missing any key still decodes into this serializable record.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class GiveResultDto(
    val success: Boolean = true,
    val pointIds: List<Long> = emptyList(),
    val students: List<GiveStudentDto> = emptyList(),
)

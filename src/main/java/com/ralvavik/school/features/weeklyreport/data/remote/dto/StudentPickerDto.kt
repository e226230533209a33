/*
 * Serializable student entry whose defaults let missing JSON fields decode as zero or null.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentPickerDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val externalCode: String? = null,
    val imageUrl: String? = null,
)

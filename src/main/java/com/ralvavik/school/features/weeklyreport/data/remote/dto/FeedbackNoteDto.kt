/*
 * Holds one feedback note decoded with kotlinx.serialization; every field has a default, so JSON
 * lacking any of these keys still decodes.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackNoteDto(
    val id: Int = 0,
    val schoolId: Int = 0,
    val departmentId: Int? = null,
    val feedbackKey: String = "",
    val categoryName: String = "",
    val textEn: String? = null,
    val textAr: String? = null,
    val textKu: String? = null,
    val sortOrder: Int = 0,
    val isActive: Boolean = true
)

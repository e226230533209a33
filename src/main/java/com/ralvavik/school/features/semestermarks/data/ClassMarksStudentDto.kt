/*
 * Describes one student's entry in a class marks listing, decoded with kotlinx.serialization.
 */
package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks any key still decodes, and values may hold null
 * entries.
 */
@Serializable
data class ClassMarksStudentDto(
    val row: Int? = null,
    val studentId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val exempt: Boolean = false,
    val exemptReasonText: String? = null,
    val values: List<Double?> = emptyList(),
    val total: Double? = null,
    val full: Boolean = false,
    val savedAt: String? = null
)

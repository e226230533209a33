/*
 * Serializable data for one lesson slot. Every field except lessonNumber has a default, so input
 * that omits those fields still decodes.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

@Serializable
data class MsCell(
    val lessonNumber: Int,
    val status: String = "none",
    val teacherName: String? = null,
    val subject: String? = null,
    val time: String? = null,
    val employeeId: Int? = null,
    val coveredBy: String? = null,
)

/*
 * Holds one attendance row decoded by kotlinx.serialization; every field has a default, so a
 * missing key decodes to 0, empty, false or null.
 */
package com.ralvavik.school.features.studentattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyAttendanceRowDto(
    val id: Int = 0,
    val sessionId: Int? = null,
    val date: String = "",
    val isPresent: Boolean = false,
    val note: String? = null,
    val recordedByName: String? = null,
    val subjectName: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val createdAt: String? = null,
)

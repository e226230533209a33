/*
 * Serializable exempt-subject record; absent fields decode to defaults: subjectId 0, both reasons
 * null.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ExemptSubjectDto(
    val subjectId: Int = 0,
    val reason: String? = null,
    val reasonText: String? = null,
)

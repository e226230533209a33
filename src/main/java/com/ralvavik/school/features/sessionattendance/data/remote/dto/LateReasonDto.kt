/*
 * Serializable late-reason option; absent fields decode as empty code and label, with needsNote
 * false.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LateReasonDto(
    val code: String = "",
    val label: String = "",
    val needsNote: Boolean = false,
)

/*
 * One selectable session type, whose key and label fall back to their declared defaults when
 * missing from the payload.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionTypeOptionDto(
    val key: String = "",
    val label: String? = null
)

package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Meta-info du type de session.
 */
@Serializable
data class SessionTypeInfoDto(
    val enabled: Boolean = false,
    /** Clé du défaut. */
    val default: String? = null,
    val types: List<SessionTypeOptionDto> = emptyList(),
    val preset: SessionTypePresetDto? = null
)

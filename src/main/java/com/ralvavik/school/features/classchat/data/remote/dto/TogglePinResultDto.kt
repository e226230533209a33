/*
 * Serializable result of a pin toggle; when isPinned is absent from the input, it decodes as
 * false.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TogglePinResultDto(
    val isPinned: Boolean = false
)

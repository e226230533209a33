/*
 * Optional preset type, label and note, each decoding to null when its field is absent.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionTypePresetDto(
    val type: String? = null,
    val label: String? = null,
    val note: String? = null
)

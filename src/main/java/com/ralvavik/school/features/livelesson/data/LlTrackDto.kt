/*
 * Serializable user track record; every field has a default, so missing keys still decode.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

@Serializable
public data class LlTrackDto(
    val userId: Int = 0,
    val sessionId: String? = null,
    val trackName: String? = null,
    val kind: String? = null
)

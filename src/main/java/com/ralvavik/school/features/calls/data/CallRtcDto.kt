/*
 * Holds own and peer session ids, both nullable, plus peer tracks kept as untyped JSON elements,
 * empty by default.
 */
package com.ralvavik.school.features.calls.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class CallRtcDto(
    val mySessionId: String? = null,
    val peerSessionId: String? = null,
    val peerTracks: List<JsonElement> = emptyList()
)

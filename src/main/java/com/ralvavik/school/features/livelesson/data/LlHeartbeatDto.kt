package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/** Respuesta del heartbeat de la lección en vivo. */
@Serializable
data class LlHeartbeatDto(
    val counted: Boolean = false,
    val canTalk: Boolean = false,
    val handUp: Boolean = false,
    val chatEnabled: Boolean = true,
    val ended: Boolean = false,
)

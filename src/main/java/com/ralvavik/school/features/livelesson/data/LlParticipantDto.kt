package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * Snapshot de un participante de la clase en vivo. Todos los campos son opcionales y toman su
 * valor por defecto cuando no vienen en la respuesta.
 */
@Serializable
data class LlParticipantDto(
    val userId: Int = 0,
    val name: String? = null,
    val role: String? = null,
    val online: Boolean = false,
    val joinedAt: String? = null,
    val minutes: Double = 0.0,
    val canTalk: Boolean = false,
    val handUp: Boolean = false,
    val counted: Boolean = false,
    val sessionId: String? = null,
    val tracks: List<String> = emptyList(),
    val canShare: Boolean = false
)

package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * Respuesta con el id de la sesión de la clase en vivo.
 */
@Serializable
data class LlSessionDto(
    val sessionId: String? = null
)

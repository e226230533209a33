package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/** Respuesta al guardar: confirma con el id devuelto. */
@Serializable
data class EvSaveEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val id: Int? = null
)

package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * Cuerpo de la petición para guardar una evaluación.
 *
 * Todos los campos son obligatorios al deserializar y se serializan
 * siempre, también cuando su valor es null.
 */
@Serializable
data class EvSaveRequest(
    val studentId: Int,
    val academicLevel: Int?,
    val noExtraMovement: Boolean?,
    val noPsychProblems: Boolean?,
    val note: String?
)

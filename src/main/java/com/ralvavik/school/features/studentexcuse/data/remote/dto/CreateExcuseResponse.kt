package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/** Respuesta al crear una justificación. */
@Serializable
data class CreateExcuseResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: Int? = null,
    val state: String? = null,
)

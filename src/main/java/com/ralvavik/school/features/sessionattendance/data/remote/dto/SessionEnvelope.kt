package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Enveloppe de reponse de l'API : { success, data, message }.
 */
@Serializable
data class SessionEnvelope<T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String? = null,
)

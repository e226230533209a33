package com.ralvavik.school.features.employeedirectory.data.remote

import kotlinx.serialization.Serializable

/**
 * Enveloppe de réponse de l'API employee-directory.
 * 
 * Format: {"success": true, "message": "...", "data": [...]}
 */
@Serializable
data class EmployeeDirectoryEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<EmployeeDto>? = null
)

package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Tous les champs ont une valeur par défaut : kotlinx ne lève
 * jamais sur un champ absent.
 */

@Serializable
data class StatusDto(
    val enabled: Boolean = false,
    val canGive: Boolean = false,
    val canView: Boolean = false,
    val isStudent: Boolean = false,
    val studentId: Int? = null,
    val isPrincipal: Boolean = false,
    val classesView: Boolean = false,
)

package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Payload pour enregistrer les choix d'avatar.
 */
@Serializable
data class AvatarSaveRequest(
    // Toujours encodé, même avec sa valeur par défaut
    @Required val v: Int = 2,
    val style: String,
    val col: Int,
    val body: String,
    val eyes: String,
    val mouth: String,
    val top: String,
    val pat: String,
    val acc: String,
    val styleId: String? = null,
)

package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// ===================== Avatar =====================

/** JSON d'avatar. Tous les champs sont optionnels (null par défaut) : un champ
 *  absent ne fait pas échouer le décodage. */
@Serializable
data class AvatarDto(
    val v: Int? = null,
    val col: Int? = null,
    val body: String? = null,
    val eyes: String? = null,
    val mouth: String? = null,
    val top: String? = null,
    val pat: String? = null,
    val style: String? = null,
    val acc: String? = null,
    val imageUrl: String? = null,
    val styleId: JsonElement? = null,
    val colLegacy: Int? = null,
)

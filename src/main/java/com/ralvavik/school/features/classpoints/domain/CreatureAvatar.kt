/*
 * Immutable avatar description: a colour number, one string per part, accessory defaulting to
 * "none", and optional image and style identifiers.
 */
package com.ralvavik.school.features.classpoints.domain

data class CreatureAvatar(
    val col: Int,
    val body: String,
    val eyes: String,
    val mouth: String,
    val top: String,
    val pat: String,
    val acc: String = "none",
    val imageUrl: String? = null,
    val styleId: String? = null,
)

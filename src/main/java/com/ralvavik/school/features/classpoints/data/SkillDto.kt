/*
 * Skill record decoded by kotlinx.serialization; every field has a default, so absent keys decode
 * without throwing.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class SkillDto(
    val id: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    val color: String? = null,
    val points: Int = 0,
    val kind: String? = null,
    val value: Int? = null,
)

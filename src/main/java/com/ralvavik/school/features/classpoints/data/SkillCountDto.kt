package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/** Per-skill count and points total. */
@Serializable
data class SkillCountDto(
    val skillId: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    val color: String? = null,
    val kind: String? = null,
    val count: Int = 0,
    val points: Int = 0,
)

/*
 * Holds one points entry as a kotlinx.serialization data class; every property has a default, so
 * input lacking any key still decodes, giving 0, null or false.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class PointItemDto(
    val id: Long = 0L,
    val at: String? = null,
    val skill: String? = null,
    val icon: String? = null,
    val color: String? = null,
    val points: Int = 0,
    val teacher: String? = null,
    val subject: String? = null,
    val undone: Boolean = false,
    val subjectId: Int? = null,
)

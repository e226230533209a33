/*
 * Describes one teacher entry decoded with kotlinx.serialization.
 */
package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to their defaults: 0, false or null.
 */
@Serializable
data class MyClassTeacherDto(
    val userId: Int = 0,
    val name: String? = null,
    val subject: String? = null,
    val lessonsPerWeek: Int? = null,
    val isMentor: Boolean = false,
    val photoUrl: String? = null,
    val lastSeenAt: String? = null,
)

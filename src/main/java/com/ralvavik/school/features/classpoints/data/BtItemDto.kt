/*
 * Describes one record linking a student, a skill and a points value, with an optional subject.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits any key still succeeds.
 */
@Serializable
data class BtItemDto(
    val id: Long = 0L,
    val at: String? = null,
    val studentId: Int = 0, val studentName: String? = null,
    val skillId: Int = 0, val skill: String? = null,
    val icon: String? = null, val color: String? = null,
    val kind: String? = null, val points: Int = 0,
    val subjectId: Int? = null, val subject: String? = null,
)

package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the payload decode as 0, null or false instead
 * of failing. Fields prefixed "last" describe only the latest item.
 */
@Serializable
data class InboxRowDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val classGroupId: Int = 0,
    val classLabel: String? = null,
    /** Momento del último ítem. */
    val lastAt: String? = null,
    val preview: String? = null,
    // Autor del último ítem
    val lastTeacherName: String? = null,
    val lastRole: String? = null,
    val lastSubjectName: String? = null,
    // Nivel y movimiento del último ítem
    val lastAcademicLevel: Int? = null,
    val lastExtraMovement: Boolean? = null,
    // Flag del último ítem
    val lastPsychological: Boolean? = null,
    val unread: Int = 0,
    val items: Int = 0,
    val weak: Boolean = false,
    val psychological: Boolean = false,
    val movement: Boolean = false,
)

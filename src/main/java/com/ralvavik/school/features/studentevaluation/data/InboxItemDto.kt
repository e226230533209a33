/*
 * Serializable record of one inbox entry from a teacher, holding subject and level details,
 * whether it updates an earlier level, its read state and its approval details.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional when decoding and
 * fills in any that are absent; for example, a missing teacherUserId becomes 0 and a missing
 * unread becomes false.
 */
@Serializable
data class InboxItemDto(
    val id: String = "",
    val kind: String? = null,
    val at: String? = null,
    val teacherUserId: Int = 0,
    val teacherName: String? = null,
    val role: String? = null,
    val roleText: String? = null,
    val subjectId: Int? = null,
    val subjectName: String? = null,
    val academicLevel: Int? = null,
    val levelText: String? = null,
    val extraMovement: Boolean? = null,
    val psychological: Boolean? = null,
    val note: String? = null,
    val isUpdate: Boolean = false,
    val previousAcademicLevel: Int? = null,
    val unread: Boolean = false,
    val approved: Boolean = false,
    val approvedAt: String? = null,
    val approvedByName: String? = null,
    val approvalNote: String? = null,
)

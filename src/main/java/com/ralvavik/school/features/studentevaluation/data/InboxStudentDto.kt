package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * Un enfant dans la boite de réception, drapeaux compris.
 */
@Serializable
data class InboxStudentDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val classGroupId: Int = 0,
    val classLabel: String? = null,
    val weak: Boolean = false,
    val psychological: Boolean = false,
    val movement: Boolean = false,
)

package com.ralvavik.school.core.savediary

import kotlinx.serialization.Serializable

/**
 * Wire shape of a save receipt. All fields are optional and default to null
 * (or false for [replay]) when absent from the payload.
 */
@Serializable
data class SaveReceiptDto(
    val number: String? = null,
    val result: String? = null,
    val at: String? = null,
    val replay: Boolean = false,
    val kind: String? = null,
    val receivedAt: String? = null,
    val finishedAt: String? = null,
    val sessionId: Int? = null,
    val classGroupId: Int? = null,
    val subjectId: Int? = null,
    val lessonDate: String? = null,
    val lessonNumber: Int? = null,
    val attendanceId: Int? = null,
    val schoolId: Int? = null,
    val schoolName: String? = null,
    val distance: Int? = null,
)

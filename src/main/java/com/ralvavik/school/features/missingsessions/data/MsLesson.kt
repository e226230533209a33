package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

/**
 * One lesson slot on [date]. [status] defaults to "notSaved"; [coveredBy] is
 * null unless another teacher covered the lesson.
 */
@Serializable
data class MsLesson(
    val date: String,
    val lessonNumber: Int,
    val startTime: String? = null,
    val classGroupId: Int? = null,
    val className: String? = null,
    val subject: String? = null,
    val employeeId: Int? = null,
    val teacherName: String? = null,
    val status: String = "notSaved",
    /** Name of the covering teacher, or null. */
    val coveredBy: String? = null
)

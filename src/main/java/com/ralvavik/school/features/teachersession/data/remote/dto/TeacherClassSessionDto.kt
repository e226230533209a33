/*
 * Describes one teacher class session as read by kotlinx.serialization, with every field defaulted
 * so that keys missing from the payload still decode.
 */
package com.ralvavik.school.features.teachersession.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The id, userId and schoolId fields fall back to 0 rather than null, so callers cannot tell a
 * missing id from zero.
 */
@Serializable
data class TeacherClassSessionDto(
    val id: Int = 0,
    val userId: Int = 0,
    val classGroupId: Int? = null,
    val subjectId: Int? = null,
    val date: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val classesCount: Int? = null,
    val note: String? = null,
    val schoolId: Int = 0,
    val teacherName: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val subjectName: String? = null
)

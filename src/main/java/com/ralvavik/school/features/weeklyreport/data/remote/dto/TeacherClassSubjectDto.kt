/*
 * Serializable class-group and subject pairing whose missing JSON fields decode as zero ids or
 * null names.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeacherClassSubjectDto(
    val classGroupId: Int = 0,
    val subjectId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val subjectName: String? = null,
)

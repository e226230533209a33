/*
 * One class group's weekly report status, as returned in a list by the teacher-classes-status
 * endpoint.
 */
package com.ralvavik.school.features.weeklyreportmanager.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let missing JSON fields decode: classGroupId becomes 0, statusOrder becomes 2, and the
 * rest become null.
 */
@Serializable
data class ClassStatusDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val entryId: Int? = null,
    val subjectName: String? = null,
    val weekDay: String? = null,
    val entryDateTime: String? = null,
    val statusOrder: Int = 2,
)

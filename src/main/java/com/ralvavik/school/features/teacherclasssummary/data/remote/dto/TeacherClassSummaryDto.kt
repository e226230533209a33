/*
 * Holds one teacher's class summary decoded by kotlinx.serialization, where absent fields fall
 * back to zero, false or null instead of failing.
 */
package com.ralvavik.school.features.teacherclasssummary.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Leave dates stay raw strings, and nothing here parses or checks them.
 */
@Serializable
data class TeacherClassSummaryDto(
    val userId: Int = 0,
    val teacher: String? = null,
    val sessionsToday: Int? = null,
    val totalAssignedClasses: Int? = null,
    val onLeave: Boolean = false,
    val leaveType: String? = null,
    val leaveFrom: String? = null,
    val leaveTo: String? = null,
    val leaveExcused: Int = 0
)

/*
 * Holds one excuse record for the domain layer: the student, the date span, the approval or
 * rejection details and whether it can be edited.
 */
package com.ralvavik.school.features.studentexcuse.domain.model

/**
 * Without an explicit state, isApproved picks it: true gives APPROVED, false gives WAITING, so
 * REJECTED and DELETE_REQUESTED must be passed explicitly.
 */
data class StudentExcuse(
    val id: Int,
    val studentName: String,
    val externalCode: String?,
    val className: String?,
    val groupName: String?,
    val excuseType: String,
    val reason: String?,
    val startDate: String,
    val endDate: String,
    val daysCount: Int,
    val isFullDay: Boolean,
    val lessons: Int? = null,
    val isApproved: Boolean,
    val approvedByName: String?,
    val studentId: Int = 0,
    val canEdit: Boolean = false,
    val lessonList: List<Int> = emptyList(),
    val state: String = if (isApproved) ExcuseState.APPROVED else ExcuseState.WAITING,
    val rejectReason: String? = null,
    val rejectedByName: String? = null,
    val createdByName: String? = null
)

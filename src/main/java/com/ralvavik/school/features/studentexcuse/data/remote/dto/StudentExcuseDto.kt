/*
 * Holds one student excuse record as decoded from JSON with kotlinx.serialization. Every property
 * has a default, so a payload that leaves out any key still decodes. Dates and the lesson list
 * stay raw strings.
 */
package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key takes its default: daysCount becomes 1, isFullDay true, isApproved and canEdit
 * false, and excuseType empty. The SerialName values equal their property names, so the JSON keys
 * are unchanged.
 */
@Serializable
data class StudentExcuseDto(
    val id: Int = 0,
    @SerialName("studentId") val studentId: Int = 0,
    @SerialName("classGroupId") val classGroupId: Int? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val daysCount: Int = 1,
    @SerialName("excuseType") val excuseType: String = "",
    val reason: String? = null,
    val isFullDay: Boolean = true,
    val lessons: Int? = null,
    val isApproved: Boolean = false,
    val approvedAt: String? = null,
    val studentName: String? = null,
    val externalCode: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val approvedByName: String? = null,
    val approvedBy: Int? = null,
    val canEdit: Boolean = false,
    @SerialName("lessonList") val lessonList: String? = null,
    val state: String? = null,
    /** Reddedildiyse reddin nedeni. */
    val rejectReason: String? = null,
    val rejectedByName: String? = null,
    val createdByName: String? = null,
)

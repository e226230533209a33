/*
 * Serializable payload with a student id, a start and end date and an excuse type, plus an
 * optional reason and lesson details.
 */
package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * With kotlinx Json's default settings, properties left at their default values are omitted from
 * the encoded output.
 */
@Serializable
data class CreateExcuseBody(
    val studentId: Int,
    val startDate: String,
    val endDate: String,
    val excuseType: String,
    val reason: String? = null,
    val isFullDay: Boolean = true,
    val lessons: Int? = null,
    val lessonList: String? = null
)

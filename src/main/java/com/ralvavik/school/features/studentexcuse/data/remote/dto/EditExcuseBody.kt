package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

// Body for editing an excuse. startDate, endDate and excuseType are
// required; every other field is optional.
@Serializable
data class EditExcuseBody(
    val startDate: String,
    val endDate: String,
    val excuseType: String,
    val reason: String? = null,
    val isFullDay: Boolean = true,
    val lessons: Int? = null,
    val lessonList: String? = null
)

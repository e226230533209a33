/*
 * Holds one subject's name, teacher names and list of reports.
 */
package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to the defaults below.
 */
@Serializable
data class MrSubjectDto(
    val subjectId: Int = 0,
    val subjectName: String? = null,
    val teacherNames: String? = null,
    val reports: List<MrReportDto> = emptyList()
)

/*
 * Holds absence summaries and their excuse records together in one serializable payload.
 */
package com.ralvavik.school.features.absencesummary.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing keys in the input decode as empty lists, through the default values.
 */
@Serializable
data class AbsenceWithExcusesDto(
    val summary: List<AbsenceSummaryDto> = emptyList(),
    val excuses: List<StudentExcuseRecordDto> = emptyList(),
)

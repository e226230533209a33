package com.ralvavik.school.features.absencesummary.data.repository

import com.ralvavik.school.features.absencesummary.domain.model.AbsenceSummary
import com.ralvavik.school.features.absencesummary.domain.model.ExcuseRecord

/**
 * Absence summary rows together with the excuses, pre-grouped by student id.
 */
data class AbsenceBundle(
    val summary: List<AbsenceSummary>,
    val excusesByStudent: Map<Int, List<ExcuseRecord>>,
)

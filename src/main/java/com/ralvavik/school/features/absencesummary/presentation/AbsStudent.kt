package com.ralvavik.school.features.absencesummary.presentation

import com.ralvavik.school.features.absencesummary.domain.model.AbsenceSummary
import com.ralvavik.school.features.absencesummary.domain.model.ExcuseRecord

/** A student node: summary + his excuses. */
data class AbsStudent(
    val s: AbsenceSummary,
    val excuses: List<ExcuseRecord>,
)

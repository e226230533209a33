package com.ralvavik.school.features.teacherclasssessions.presentation

import com.ralvavik.school.features.teacherclasssessions.domain.model.PeriodType
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionPeriod
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeeks
import java.time.LocalDate

/**
 * All state the weeks screen renders.
 */
internal data class WeeksUiState(
    val loading: Boolean,
    val error: String?,
    val data: SessionWeeks?,
    val query: String,
    val fromCache: Boolean,
    val updatedAt: Long?,
    val useOldScreen: Boolean,
    /** An older window is downloading. */
    val loadingOlder: Boolean,
    /** The last older fetch failed. */
    val olderFailed: Boolean,
    val salaryMonths: List<com.ralvavik.school.features.teacherclasssessions.domain.model.SalaryMonth>?,
    val periodMode: Boolean,
    val periodType: PeriodType,
    val periodDate: LocalDate?,
    val period: SessionPeriod?,
)

package com.ralvavik.school.features.weeklyreport.presentation

import kotlinx.serialization.Serializable

/**
 * Weekly report review summary: counts per state, sent vs. expected totals and one row per teacher.
 */
@Serializable
public data class WrReviewDto(
    val teachers: Int = 0,
    val complete: Int = 0,
    val partly: Int = 0,
    val missing: Int = 0,
    val sentTotal: Int = 0,
    val expectedTotal: Int = 0,
    val rows: List<WrReviewRowDto> = emptyList(),
)

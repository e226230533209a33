package com.ralvavik.school.features.teacherclasssessions.presentation

/** Totals for a period. Presentation only. */
internal data class PeriodTotals(
    val saved: Int,
    val due: Int,
    val missing: Int,
    val total: Int,
    val extra: Int,
    val ended: Boolean,
    val toCome: Int,
    val percent: Int,
    val fill: Float,
    val mark: Float?,
)

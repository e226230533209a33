/*
 * Holds a serializable summary with an optional range and school-day count, plus totals, teachers
 * and days.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when any key is absent.
 */
@Serializable
data class MsSummary(
    val from: String? = null,
    val to: String? = null,
    val schoolDays: Int? = null,
    val totals: MsTotals = MsTotals(),
    val teachers: List<MsTeacher> = emptyList(),
    val days: List<MsDay> = emptyList()
)

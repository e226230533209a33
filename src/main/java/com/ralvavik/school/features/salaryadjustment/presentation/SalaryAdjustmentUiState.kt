package com.ralvavik.school.features.salaryadjustment.presentation

import com.ralvavik.school.features.salaryadjustment.domain.model.SalaryAdjustment

/**
 * The summary totals and counts describe all items, not the filtered list; they are set in the
 * view model and not recomputed here.
 */
data class SalaryAdjustmentUiState(
    val loading: Boolean = true,
    val all: List<SalaryAdjustment> = emptyList(),
    val filtered: List<SalaryAdjustment> = emptyList(),
    val filter: SaFilter = SaFilter.All,

    // \u2500\u2500 Summary stats (computed) \u2500\u2500
    val totalDeducted: Double = 0.0,
    val totalHours: Double = 0.0,
    val approvedCount: Int = 0,
    val pendingCount: Int = 0,

    // \u2500\u2500 Grouping toggle: group by day when true \u2500\u2500
    val groupByDay: Boolean = false,

    // \u2500\u2500 Status \u2500\u2500
    val errorCode: SaErrorCode? = null,
    val errorRaw: String? = null,
) {
    /** Group filtered adjustments by adjustment date, newest date first, with each day's deducted total. */
    fun getByDay(): List<Triple<String, Double, List<SalaryAdjustment>>> {
        // Dates are grouped and sorted as plain strings, so newest-first holds only for a
        // text-sortable format such as year-month-day.
        val grouped = filtered.groupBy { it.adjustmentDate }
        return grouped.toList()
            .sortedByDescending { it.first }
            .map { (date, items) ->
                val total = items.sumOf { it.deductionAmount ?: 0.0 }
                Triple(date, total, items)
            }
    }
}

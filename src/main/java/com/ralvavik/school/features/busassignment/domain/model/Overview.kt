package com.ralvavik.school.features.busassignment.domain.model

/** A school's bus snapshot: its drivers + how many students are assigned vs unassigned. */
data class Overview(
    val drivers: List<BusDriver>,
    val total: Int,
    val assigned: Int,
    val unassigned: Int,
) {
    /**
     * An empty school reports 0 instead of NaN from 0/0. For example, 30 of 40 assigned gives
     * 0.75.
     */
    val coverage: Float get() = if (total == 0) 0f else assigned.toFloat() / total
}

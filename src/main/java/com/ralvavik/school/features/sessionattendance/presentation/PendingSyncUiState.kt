/*
 * Immutable screen state for the pending-sync list: items, per-status counts, and loading and
 * sending flags.
 */
package com.ralvavik.school.features.sessionattendance.presentation

/**
 * Defaults give an empty list that is still loading and not sending.
 */
data class PendingSyncUiState(
    val items: List<PendingSyncUiItem> = emptyList(),
    val pendingCount: Int = 0,
    val syncingCount: Int = 0,
    val failedCount: Int = 0,
    val isLoading: Boolean = true,
    val sendingAll: Boolean = false,
    val sendingId: Long? = null,
)

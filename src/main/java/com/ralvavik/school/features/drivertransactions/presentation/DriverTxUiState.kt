/*
 * Immutable state for the driver transaction screen. The list, search text and totals are derived
 * together so they always agree. loading defaults to true because the view model starts a load as
 * soon as it is created.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import com.ralvavik.school.features.drivertransactions.domain.model.DriverTransaction
import java.time.LocalDate

// ─── UI state ───────────────────────────────────────────────────────────────
data class DriverTxUiState(
    val loading: Boolean = true,
    val all: List<DriverTransaction> = emptyList(),
    val date: String = LocalDate.now().toString(),
    val window: TxWindow = TxWindow.All,
    val search: String = "",
    val errorCode: TxError? = null,
) {
    /**
     * The search text is trimmed and matched against driver or school name, ignoring case, so "
     * ali " matches "Alia". A blank search returns all rows.
     */
    val filtered: List<DriverTransaction>
        get() = if (search.isBlank()) all else all.filter {
            it.driverName.contains(search.trim(), true) ||
                it.schoolName.contains(search.trim(), true)
        }

    /**
     * Both totals use filtered rows, so they change with the search text.
     */
    val totalTransactions: Int get() = filtered.sumOf { it.totalTransactions }
    val activeDrivers: Int get() = filtered.count { it.hasActivity }
}

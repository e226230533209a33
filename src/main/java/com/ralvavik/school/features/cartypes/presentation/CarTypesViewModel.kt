package com.ralvavik.school.features.cartypes.presentation

import com.ralvavik.school.features.cartypes.data.CarTypeItem

private const val TAG = "CarTypesVM"

/** Scope sentinel: 0 = all schools. */
const val ALL_SCHOOLS = 0

/**
 * Filters and sorts [CarTypesUiState.all] into [CarTypesUiState.visible] and
 * recomputes the seat total and in-use count over the unfiltered list.
 */
private fun CarTypesUiState.derive(): CarTypesUiState {
    val q = search.trim()
    // Capacity must equal the whole query: "12" matches 12 seats, not 120. A blank query keeps
    // every item.
    val filtered = all.filter { c ->
        (!activeOnly || c.isActive) && (q.isEmpty() ||
            c.typeName.contains(q, true) ||
            (c.description ?: "").contains(q, true) ||
            c.capacity.toString() == q)
    }
    val visible = when (sort) {
        CarTypeSort.Name       -> filtered.sortedBy { it.typeName }
        // Equal capacities fall back to name order.
        CarTypeSort.SeatsHigh  -> filtered.sortedWith(compareByDescending<CarTypeItem> { it.capacity }.thenBy { it.typeName })
        CarTypeSort.SeatsLow   -> filtered.sortedWith(compareBy<CarTypeItem> { it.capacity }.thenBy { it.typeName })
    }
    // Totals use the unfiltered list, so filters never change them.
    return copy(
        visible = visible,
        totalSeats = all.sumOf { it.capacity },
        inUseCount = all.count { it.inUse > 0 },
    )
}

/*
 * Filters, sorts and tallies the driver list in DriversUiState. derive returns a copy whose
 * visible list reflects the search text, flags, department and sort, while the counts come from
 * the unfiltered list.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.transportcommon.presentation.nameOrder

/** The attachment categories for driver files. */
val ATTACH_CATEGORIES: List<String> = listOf(
    "Profile Photo", "License", "Car Photo", "Insurance", "ID Card", "Other",
)

/** Applies the in-memory filters, sort, and recomputes summary/stat figures. */
internal fun DriversUiState.derive(): DriversUiState {
    val q = search.trim()
    val filtered = all.filter { driver ->
        if (activeOnly && !driver.isActive) return@filter false
        // A null or blank bus number counts as no bus, here and in the withBus tally.
        if (withBusOnly && driver.busNumber.isNullOrBlank()) return@filter false
        if (departmentId != null && driver.departmentId != departmentId) {
            return@filter false
        }
        // Phone numbers match case-sensitively and other fields ignore case; missing fields never
        // match a non-empty query.
        if (q.isNotEmpty() &&
            !driver.name.contains(q, ignoreCase = true) &&
            !(driver.plateNumber ?: "").contains(q, ignoreCase = true) &&
            !(driver.busNumber ?: "").contains(q, ignoreCase = true) &&
            !(driver.phone1 ?: "").contains(q) &&
            !(driver.phone2 ?: "").contains(q) &&
            !(driver.departmentName ?: "").contains(q, ignoreCase = true) &&
            !(driver.carTypeName ?: "").contains(q, ignoreCase = true)
        ) {
            return@filter false
        }
        true
    }
    val sorted = when (sort) {
        DriverListSort.Name -> filtered.sortedWith(compareBy(nameOrder()) { it.name })
        // Numeric bus numbers come first in numeric order, so "2" sorts before "10". Non-numeric
        // or missing ones sort last by text, then by name.
        DriverListSort.Bus -> filtered.sortedWith(
            compareBy({ it.busNumber?.toIntOrNull() ?: Int.MAX_VALUE },
                { it.busNumber ?: "" }, { it.name }),
        )
    }
    // Totals use all, not sorted, so filters never change them.
    return copy(
        visible = sorted,
        withBus = all.count { !it.busNumber.isNullOrBlank() },
        inactive = all.count { !it.isActive },
        files = all.sumOf { it.attachmentCount },
    )
}

// Unambiguous glyphs (no 0/O, 1/I) for passwords.
private const val PASSWORD_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

private const val TAG = "DriversVM"

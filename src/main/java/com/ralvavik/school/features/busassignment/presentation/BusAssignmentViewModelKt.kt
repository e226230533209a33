/*
 * Rebuilds the display lists of BusAssignmentUiState from its raw fields. The drivers are filtered
 * by search text and the empty-only toggle, then ordered by the chosen DriverSort. The roster is
 * filtered by its own search, sorted by name and split into sections by RosterGroup. The result is
 * a copy with drivers, visibleRoster, rosterSections and emptyBuses replaced, so derive must run
 * again after any filter, sort, group or data field changes.
 */
package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.RosterStudent
import com.ralvavik.school.features.transportcommon.presentation.nameOrder

private const val TAG = "BusAssignmentVM"

private const val PREFETCH_BUSES = 8

/** Recompute derived lists from state. Pure function of the other fields. */
internal fun BusAssignmentUiState.derive(): BusAssignmentUiState {
    val cmp = nameOrder()
    val all = overview?.drivers ?: emptyList()
    // 1) driver filters
    val q = driverSearch.trim()
    // A driver passes only if it has zero students when onlyEmpty is set, and the trimmed query is
    // blank or found in the name, bus number, first phone or plate; null fields count as empty,
    // and the phone match is case-sensitive.
    val filtered = all.filter { d ->
        if (onlyEmpty && d.studentCount != 0) return@filter false
        q.isEmpty() ||
            d.name.contains(q, ignoreCase = true) ||
            (d.busNumber ?: "").contains(q, ignoreCase = true) ||
            (d.phone1 ?: "").contains(q) ||
            (d.plateNumber ?: "").contains(q, ignoreCase = true)
    }
    val visible = when (sort) {
        DriverSort.Name -> filtered.sortedWith { a, b -> cmp.compare(a.name, b.name) }
        // Most and Fewest break ties in student count by name, so drivers with equal counts stay
        // in alphabetical order.
        DriverSort.Most -> filtered.sortedWith { a, b ->
            val c = b.studentCount.compareTo(a.studentCount); if (c != 0) c else cmp.compare(a.name, b.name)
        }
        DriverSort.Fewest -> filtered.sortedWith { a, b ->
            val c = a.studentCount.compareTo(b.studentCount); if (c != 0) c else cmp.compare(a.name, b.name)
        }
    }
    // 2) roster search + grouping (by class line or by neighborhood).
    //    Named groups come first, the blank "" group last.
    val rq = rosterSearch.trim()
    val rows = (if (rq.isEmpty()) roster else roster.filter { r ->
        r.name.contains(rq, ignoreCase = true) ||
            r.classLine.contains(rq, ignoreCase = true) ||
            (r.neighborhood ?: "").contains(rq, ignoreCase = true) ||
            (r.code ?: "").contains(rq, ignoreCase = true) ||
            (r.phone ?: "").contains(rq)
    }).sortedWith { a, b -> cmp.compare(a.name, b.name) }
    val grouped: List<Pair<String, List<RosterStudent>>> = when (group) {
        RosterGroup.None -> listOf("" to rows)
        // Larger neighborhood sections come first, then alphabetical order; students with no
        // neighborhood fall into the blank group, which sorts last.
        RosterGroup.Neighborhood -> rows.groupBy { it.neighborhood ?: "" }.toList()
            .sortedWith(
                compareBy({ it.first.isEmpty() }, { -it.second.size }, { it.first })
            )
        // Class lines sort by the number before the first '-', so "10-B" comes after "9-A" even
        // though plain text order would put it first; lines without a numeric prefix follow all
        // numbered ones.
        RosterGroup.Class -> rows.groupBy { it.classLine }.toList()
            .sortedWith(
                compareBy(
                    { it.first.isEmpty() },
                    { it.first.substringBefore('-').toIntOrNull() ?: Int.MAX_VALUE },
                    { it.first },
                )
            )
    }
    // Counted over all drivers, not the filtered list, so this total does not change with search,
    // sort or the empty-only toggle.
    val notTransported = all.count { it.studentCount == 0 }
    return copy(
        drivers = visible,
        visibleRoster = rows,
        rosterSections = grouped,
        emptyBuses = notTransported,
    )
}

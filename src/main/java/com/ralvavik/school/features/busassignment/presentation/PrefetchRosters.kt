package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

/** Fill the in-memory roster cache for the first few drivers. */
private suspend fun BusAssignmentViewModel.prefetchRosters(drivers: List<BusDriver>) {
    drivers.take(8).forEach { d ->
        if (d.id !in rosterMem) {
            // A failed fetch is ignored and leaves no entry, so a later call retries it.
            runCatching { repo.roster(d.id) }
                .onSuccess { rosterMem[d.id] = it }
        }
    }
}

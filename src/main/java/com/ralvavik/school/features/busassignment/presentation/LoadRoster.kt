package com.ralvavik.school.features.busassignment.presentation

import android.util.Log
import com.ralvavik.school.network.toUserMessage
import java.util.concurrent.CancellationException

/** Load a driver's roster: show the cached copy first, then always fetch fresh. */
private suspend fun BusAssignmentViewModel.loadRoster(force: Boolean, driverId: Int) {
    // 1) show the cached roster when nothing is in memory yet
    if (!force && rosterMem[driverId] == null) {
        repo.cachedRoster(driverId)?.let { cached ->
            rosterMem[driverId] = cached
            // Only update the state if this driver is still the one shown.
            if (_state.value.driverId == driverId) {
                edit {
                    copy(
                        rosterLoading = false,
                        roster = cached
                    )
                }
            }
        }
    }
    // 2) always fetch fresh, then reflect
    try {
        val fresh = repo.roster(driverId)
        // Cache even when the user has switched drivers, so returning reuses it.
        rosterMem[driverId] = fresh
        if (_state.value.driverId != driverId) return  // user moved on

        edit {
            // Drop selections whose ids are missing from the fresh roster.
            copy(
                rosterLoading = false,
                rosterError = null,
                roster = fresh,
                selected = selected.intersect(fresh.map { s -> s.id }.toSet())
            )
        }
    } catch (e: CancellationException) {
        // Rethrow so cancellation is not reported as a roster error.
        throw e
    } catch (e: Exception) {
        Log.w("BusAssignmentVM", "roster failed: ${e.message}")
        // Ignore the failure when another driver is shown.
        if (_state.value.driverId != driverId) return
        // only report the error when there is no roster to keep showing
        edit {
            copy(
                rosterLoading = false,
                rosterError = if (roster.isEmpty()) e.toUserMessage() else null
            )
        }
    }
}

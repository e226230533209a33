/*
 * Cancels the last give's pending points, clears the undo prompt whichever give it shows, reports
 * success and reloads the board; any other failure becomes an error event.
 */
package com.ralvavik.school.features.classpoints.presentation

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

internal suspend fun ClassPointsViewModel.undoLastGive(last: LastGive) {
    try {
        repo.cancelPendingGives(last.pointIds)
        _state.update { it.copy(last = null) }
        _events.send(CpEvent.Key("cp.undone", "Undone"))
        loadBoard()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        _events.send(errorEvent(e, "cp.undo_failed", "Could not undo. Try again."))
    }
}

/*
 * Cancels the given pending point ids, clears the undo prompt only when it still shows them,
 * reports success and reloads the board.
 */
package com.ralvavik.school.features.classpoints.presentation

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

internal suspend fun ClassPointsViewModel.undoGive(pointIds: List<Long>) {
    try {
        repo.cancelPendingGives(pointIds)
        // Only clear the undo prompt if it still refers to these points
        _state.update {
            if (it.last?.pointIds == pointIds) {
                it.copy(last = null)
            } else it
        }
        _events.send(CpEvent.Key("cp.undone", "Undone"))
        loadBoard()
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of reporting an error.
        if (e is CancellationException) throw e
        _events.send(errorEvent(e, "cp.undo_failed", "Could not undo. Try again."))
    }
}

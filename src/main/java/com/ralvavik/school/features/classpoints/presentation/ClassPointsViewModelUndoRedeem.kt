/*
 * Reverses a redemption by id, drops the rewards' last-redemption prompt, reports success and
 * reloads rewards; any other failure becomes an error event.
 */
package com.ralvavik.school.features.classpoints.presentation

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

internal suspend fun ClassPointsViewModel.undoRedeem(id: Long) {
    try {
        repo.redeemUndo(id)
        // If rewards is still null, the safe call leaves it null.
        _state.update {
            it.copy(
                rewards = it.rewards?.copy(lastRedemption = null)
            )
        }
        _events.send(CpEvent.Key("cp.undone", "Undone"))
        loadRewards()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        _events.send(errorEvent(e, "cp.undo_failed", "Could not undo. Try again."))
    }
}

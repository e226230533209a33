/*
 * Redeems a reward for a student, then updates the rewards state and sends a confirmation event.
 * On failure it clears only the redeeming flag and sends an error event.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.os.SystemClock

import com.ralvavik.school.features.classpoints.data.RewardDto

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

internal suspend fun ClassPointsViewModel.redeem(state: RewardsState, dto: RewardDto) {
    try {
        val r = repo.redeem(state.student.studentId, dto.id)
        // Id used to undo the redemption; falls back to `id` when `redemptionId` is missing.
        val undoId = r.redemptionId ?: r.id
        _state.update {
            it.copy(rewards = it.rewards?.copy(
                redeeming = false,
                spendable = r.spendable ?: it.rewards.spendable?.minus(dto.price),
                lastRedemption = undoId.takeIf { id -> id > 0 }?.let { id ->
                    Triple(id, SystemClock.elapsedRealtime(), dto.name.orEmpty())
                },
            ))
        }
        _events.send(CpEvent.Redeemed("${dto.name.orEmpty()} · ${state.student.name}"))
    } catch (e: Exception) {
        // Cancellation is rethrown so that it is not reported as a failed redemption.
        if (e is CancellationException) throw e
        _state.update { it.copy(rewards = it.rewards?.copy(redeeming = false)) }
        _events.send(errorEvent(e, "cp.redeem_failed", "Could not redeem. Try again."))
    }
}

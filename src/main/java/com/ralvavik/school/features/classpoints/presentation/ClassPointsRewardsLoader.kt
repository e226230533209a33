package com.ralvavik.school.features.classpoints.presentation

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

/** Charge le catalogue de récompenses et le solde de l'élève ; le solde du rapport, s'il a pu être lu,
 *  remplace celui du catalogue. */
internal suspend fun ClassPointsViewModel.loadRewardsSection(s: RewardsState) {
    try {
        coroutineScope {
            val rDef = async { repo.rewards(s.student.studentId) }
            // A failed report read becomes null, so the catalogue balance is used instead of
            // failing the whole section.
            val pDef = async { runCatching { repo.report(s.student.studentId) }.getOrNull() }
            val (list, report) = rDef.await()
            val p = pDef.await()
            val spendable = p?.spendable ?: report
            _state.update { cur ->
                cur.copy(rewards = cur.rewards?.copy(loading = false, list = list, spendable = spendable))
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so it is not shown as a load error.
        if (e is CancellationException) throw e
        _state.update { cur -> cur.copy(rewards = cur.rewards?.copy(loading = false, error = true)) }
    }
}

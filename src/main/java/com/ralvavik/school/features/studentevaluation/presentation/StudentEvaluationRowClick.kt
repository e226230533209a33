/*
 * Handles a click on a student row by opening either the profile or the evaluation history, and
 * clears any pending confirmation first.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.collections.emptyList

private class StudentEvaluationRowClick(
    private val vm: StudentEvaluationViewModel, private val row: EvRow,
    private val state: MutableState<EvConfirm?>, private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> { state.value = null; vm.openProfile(row) }
            else -> {
                state.value = null
                // The row is shown as loading, with an empty history and no error, before the
                // fetch starts, so an earlier row's history is never shown.
                vm._state.update { it.copy(profileRow = row, profileHistory = emptyList(), profileLoading = true, profileError = null) }
                // openHistory suspends, so it runs in the view model's scope.
                vm.viewModelScope.launch { vm.openHistory(row) }
            }
        }
    }
}

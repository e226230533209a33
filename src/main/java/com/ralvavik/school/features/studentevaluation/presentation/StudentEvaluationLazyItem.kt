/*
 * Chooses the content of one lazy list item by an integer kind, showing either the inbox group or
 * the week-mode filter bar.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun LazyItemScope.StudentEvaluationLazyItem(
    kind: Int, state: MutableState<StudentEvaluationUiState>,
    vm: StudentEvaluationViewModel,
) {
    when (kind) {
        // Kind 0 shows the inbox group, and any other kind, such as 1, shows the filter bar.
        0 -> EvGroup(null) { EvalInboxGroupContent(state, vm) }
        else -> EvFilterBar(state.value, remember(vm) { { k: EvalWeekMode -> vm.setWeekMode(k) } })
    }
}

/*
 * Renders the period card inside a lazy list. The dates come from the current UI state, and the
 * quick-range buttons call the view model directly. The from and to pickers are only requested by
 * setting flags owned by the caller.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.PeriodItem(
    viewModel: StudentExcuseViewModel,
    state: State<StudentExcuseUiState>,
    pickFrom: MutableState<Boolean>,
    pickTo: MutableState<Boolean>,
) {
    PeriodCard(
        fromDate = state.value.fromDate,
        toDate = state.value.toDate,
        onPickFrom = { pickFrom.value = true },
        onPickTo = { pickTo.value = true },
        onToday = viewModel::rangeToday,
        onWeek = viewModel::rangeWeek,
        onMonth = viewModel::rangeMonth,
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}

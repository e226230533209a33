/*
 * Builds a lazy-list item for the mode selector: a small gap, then a strip that shows the state's
 * current mode and passes each pick to the view model's setMode.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * State is read inside the lambda, so recomposition shows the latest mode.
 */
internal fun modeStripItem(
    viewModel: StudentExcuseListViewModel,
    state: State<StudentExcuseListUiState>,
): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
    ModeStrip(
        current = state.value.mode,
        onSelect = viewModel::setMode,
        modifier = Modifier.padding(start = 14.dp),
    )
}

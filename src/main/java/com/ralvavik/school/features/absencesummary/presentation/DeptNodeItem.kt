/*
 * Shows one department node as a DeptCard, with the view model and 14 dp side padding.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable fun DeptNodeItem(node: AbsDeptNode, state: State<AbsenceSummaryUiState>, viewModel: AbsenceSummaryViewModel) {
        // Reading state.value here makes this item recompose when the summary state changes.
        DeptCard(node, state.value, viewModel, Modifier.padding(horizontal = 14.dp))
}

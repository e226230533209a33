/*
 * Shows the approve-all row: a 12 dp gap, then a button whose count is the size of the filtered
 * list and which shows as busy while any excuse id is in the deciding set. Clicks go straight to
 * askApproveAll on the view model. Reading state.value here makes the row recompose when the state
 * changes.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun ApproveAllItem(viewModel: StudentExcuseViewModel, state: State<StudentExcuseUiState>) {
    Spacer(Modifier.height(12.dp))
    ApproveAllButton(
        waitingCount = state.value.filtered.size,
        isApproving = state.value.deciding.isNotEmpty(),
        modifier = Modifier.padding(horizontal = 14.dp),
        onClick = viewModel::askApproveAll
    )
}

/*
 * Shows the list's section header as one lazy item: an 18dp gap, then SectionHeader given the
 * filtered entry count.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable internal fun LazyItemScope.SalaryAdjustmentListSectionHeaderItem(state: State<SalaryAdjustmentUiState>) {
    Spacer(Modifier.height(18.dp))
    // The count comes from state.value, so a change to the state recomposes this header; no
    // filtered entries gives 0.
    SectionHeader(state.value.filtered.size)
}

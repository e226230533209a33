/*
 * Renders a spaced section header as a lazy-list item, showing how many movements remain after the
 * current filter.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** name: EmployeePenaltySectionItem */
internal class EmployeePenaltySectionItem(
    private val state: State<EmployeePenaltyRewardUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(18.dp))
        // filtered.size follows the active filter, unlike the counts on the filter strip, which
        // are based on all.
        SectionHeader(state.value.filtered.size)
    }
}

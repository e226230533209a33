/*
 * Draws the filter-and-sort row at the top of the absence summary list. The filter chip never
 * changes filters itself; a tap only sets the caller-owned showFilters flag to true, and the
 * caller decides what that opens. The sort button shows the current sort and passes the chosen
 * sort to viewModel.setSort.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.AbsenceFiltersRowItem(
    viewModel: AbsenceSummaryViewModel,
    state: State<AbsenceSummaryUiState>,
    showFilters: MutableState<Boolean>
) {
    // A 10 dp gap placed above the row, outside its horizontal padding.
    Spacer(Modifier.height(10.dp))
    Row(
        modifier              = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        val filters = state.value.filters
        // weight(1f) gives the chip all the width left after the 8 dp gap and the sort button.
        FilterChip(
            filters, { showFilters.value = true },
            Modifier.weight(1f)
        )
        Spacer(Modifier.width(8.dp))
        val sort = state.value.sort
        SortButton(sort, viewModel::setSort)
    }
}

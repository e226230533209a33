/*
 * Builds the list's top bar from the absence summary state, with a fixed title, a status subtitle,
 * a flag and three actions for back, opening filters and refresh.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

/** Top bar row of the absence summary list. */
@Composable
internal fun LazyItemScope.TopBarItem(
    onBack: () -> Unit,
    viewModel: AbsenceSummaryViewModel,
    state: State<AbsenceSummaryUiState>,
    showFilters: MutableState<Boolean>,
) {
    // The subtitle shows the loading text while loading is true, else the student count, for
    // example "24 students"; the filter action only sets showFilters to true, and this code never
    // resets it.
    TopBar(
        tr("absence.title2", "Absence & Excuses"),
        if (state.value.loading) tr("common.loading", "Loading…") else "${state.value.totalStudents} ${tr("absence.students", "students")}",
        // Reloading while earlier data is still shown
        state.value.loading && !state.value.all.isEmpty(),
        onBack,
        { showFilters.value = true },
        viewModel::refresh,
    )
}

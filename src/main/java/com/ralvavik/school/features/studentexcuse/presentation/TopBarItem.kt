/*
 * Builds the top bar for two screens: a lambda factory for the excuse list and a direct composable
 * for the user's own excuses. Both send back to onBack and refresh to their view model.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

/**
 * While loading, the subtitle shows loading text; otherwise it shows the filtered count, so 7 rows
 * give "7 records". The dot appears only when reloading with rows already present.
 */
internal fun topBarItem(
    onBack: () -> Unit,
    viewModel: StudentExcuseListViewModel,
    state: State<StudentExcuseListUiState>,
): @Composable LazyItemScope.() -> Unit = {
    TopBar(
        title = tr("excuselist.title", "Student Excuses List"),
        subtitle = if (state.value.loading) tr("common.loading", "Loading…") else "${state.value.filtered.size} ${tr("excuselist.records", "records")}",
        showLoadingDot = state.value.loading && state.value.all.isNotEmpty(),
        onBack = onBack,
        onRefresh = viewModel::refresh,
    )
}

/**
 * Unlike the factories, this runs directly in a LazyItemScope, takes the other view model and
 * state types, and has a fixed subtitle.
 */
@Composable
internal fun LazyItemScope.TopBarItem(
    onBack: () -> Unit,
    viewModel: StudentExcuseViewModel,
    state: State<StudentExcuseUiState>,
) {
    TopBar(
        title = tr("excuse.title", "Student Excuses"),
        subtitle = tr("excuse.mine_hint", "Your excuses"),
        // Only a reload of rows that are already on screen counts as refreshing
        refreshing = state.value.loading && state.value.all.isNotEmpty(),
        onBack = onBack,
        onRefresh = viewModel::refresh,
    )
}

package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

/**
 * Reads state.value here, so this item recomposes whenever the UI state changes.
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

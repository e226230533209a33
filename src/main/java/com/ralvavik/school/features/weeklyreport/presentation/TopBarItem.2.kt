package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralvavik.school.localization.tr

internal class TopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: WeeklyReportDetailViewModel,
    private val stateDelegate: State<WeeklyReportDetailUiState>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // Reads through the State so this item follows state changes without being rebuilt.
        val state = stateDelegate.value
        // A missing or blank subject name falls back to the translated default. remember keeps one
        // callback per view model.
        WrTopBar(
            title = tr("weeklyreport.detail_title", "Report detail"),
            subjectName = state.header?.subjectName?.takeIf { it.isNotBlank() }
                ?: tr("weeklyreport.subject_unknown", "Subject"),
            loading = state.loading,
            onBack = onBack,
            onRefresh = remember(viewModel) { TopBarRefreshAction(viewModel) },
        )
    }
}

/*
 * Builds the header content for the lazy list. It reads the item count and the loading flag from
 * the current state and passes them to HeroHeader together with onBack and a refresh action that
 * is remembered per view model.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Suppress("FunctionName")
internal fun StudentExamScheduleItemContent(
    onBack: () -> Unit,
    viewModel: ExamScheduleViewModel,
    state: State<ExamScheduleUiState>,
): @Composable LazyItemScope.() -> Unit = {
    val examCount = state.value.items.size
    val loading = state.value.loading
    HeroHeader(
        examCount,
        loading,
        onBack,
        remember(viewModel) { ExamScheduleRefreshAction(viewModel) }
    )
}

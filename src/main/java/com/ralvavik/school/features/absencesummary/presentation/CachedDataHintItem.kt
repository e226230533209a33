/*
 * Wraps the shared cached-data hint as a row of the absence summary list.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.ui.CachedDataHint

@Composable
internal fun LazyItemScope.CachedDataHintItem(
    state: State<AbsenceSummaryUiState>,
) {
    // Reading state.value here makes the row recompose when updatedAt changes.
    CachedDataHint(state.value.updatedAt)
}

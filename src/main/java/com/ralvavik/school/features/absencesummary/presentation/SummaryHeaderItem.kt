/*
 * Renders the summary header as a list row after a 4.dp top gap with 14.dp side padding, handing
 * it the whole current absence summary state.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.SummaryHeaderItem(
    state: State<AbsenceSummaryUiState>,
) {
    Spacer(Modifier.height(4.dp))
    SummaryHeader(state.value, Modifier.padding(horizontal = 14.dp))
}

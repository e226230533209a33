/*
 * Renders the submit area as a lazy list item: a 20 dp gap, then InlineSaveBlock, then a 16 dp
 * gap. InlineSaveBlock receives the submitting flag from state, the fixed rated and total counts,
 * and a submit callback that is kept across recompositions.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The inline submit block plus its trailing spacer. */
internal class SubmitSectionItem(
    private val rated: Int,
    private val total: Int,
    private val viewModel: CreateWeeklyReportViewModel,
    private val uiState: State<CreateWeeklyReportUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(20.dp))
        // Reading the state here recomposes the block whenever submitting flips.
        val submitting = uiState.value.submitting
        // The callback is keyed on viewModel, so the same SubmitAction instance survives
        // recompositions and onSubmit stays stable. Another view model creates a new action.
        val onSubmit = remember(viewModel) { SubmitAction(viewModel) }
        InlineSaveBlock(
            submitting = submitting,
            rated = rated,
            total = total,
            onSubmit = onSubmit,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
        Spacer(Modifier.height(16.dp))
    }
}

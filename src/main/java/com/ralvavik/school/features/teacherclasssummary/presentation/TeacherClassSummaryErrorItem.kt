/*
 * Renders the load-error block as one lazy-list item, taking the code from the shared UI state and
 * wiring retry to the view model's refresh.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Bloc d'erreur avec relance du chargement. */
@Suppress("FunctionName")
internal class TeacherClassSummaryErrorItem(
    private val viewModel: TeacherClassSummaryViewModel,
    private val state: State<TeacherSummaryUiState>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        // Compose this item only while errorCode is set, since the !! throws when it is null.
        ErrorBlock(
            code = state.value.errorCode!!,
            onRetry = viewModel::refresh,
        )
    }
}

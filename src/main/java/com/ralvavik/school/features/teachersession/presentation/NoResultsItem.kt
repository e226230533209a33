/*
 * Shows the empty-results box inside a lazy list, with a retry action built from the view model.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember

@Composable
@NonRestartableComposable
private fun LazyItemScope.NoResultsItem(viewModel: TeacherClassSessionsViewModel) {
    // Keyed on the view model, so the same retry action is reused across recompositions until the
    // view model changes.
    val onRetry = remember(viewModel) { NoResultsRetry(viewModel) }
    NoResultsBox(onRetry = onRetry)
}

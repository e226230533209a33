/*
 * Renders the subject and class filter pickers from shared state: it passes the option lists and
 * current selections down, and sends each pick to the matching view model setter.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TeacherClassFilterSectionItem(
    private val viewModel: TeacherClassSessionsViewModel,
    private val state: State<SessionsUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Selections are read from state rather than kept locally, so a new pick only shows after
        // the view model changes the state and Compose recomposes.
        FilterSection(
            subjects = state.value.subjects,
            classes = state.value.classes,
            selectedSubject = state.value.selectedSubject,
            selectedClass = state.value.selectedClass,
            onSetSubject = viewModel::setSubject,
            onSetClass = viewModel::setClassFilter,
        )
    }
}

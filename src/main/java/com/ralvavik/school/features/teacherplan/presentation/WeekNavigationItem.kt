/*
 * Shows the week picker card for the state's current week start as a list item. It moves that week
 * one week back or forward through the view model.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class WeekNavigationItem(
    private val viewModel: TeacherPlanViewModel,
    private val state: State<TeacherPlanUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        WeekPickerCard(
            weekStart = state.value.weekStart,
            onPrev = { viewModel.setWeek(state.value.weekStart.minusWeeks(1)) },
            onNext = { viewModel.setWeek(state.value.weekStart.plusWeeks(1)) },
        )
    }
}

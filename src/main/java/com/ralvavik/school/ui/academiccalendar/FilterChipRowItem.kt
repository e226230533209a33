/*
 * Renders the status filter chips as one lazy-list item, taking the active filters from the shared
 * UI state and the known statuses from the view model.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class FilterChipRowItem(private val vm: AcademicCalendarViewModel, private val haptic: HapticFeedback, private val state: State<CalendarUiState>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Each toggle plays a light text-handle tick before flipping the chosen status, while
        // clearing goes straight to the view model with no haptic.
        FilterChipRow(
            active = state.value.activeFilters,
            known = vm.knownStatuses,
            onToggle = {
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                vm.toggleFilter(it)
            },
            onClear = { vm.clearFilters() }
        )
    }
}

/*
 * Draws the timeline header for the current month and year, labelled with an entry count.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class TimelineHeaderItem(private val vm: AcademicCalendarViewModel, private val state: State<CalendarUiState>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TimelineHeader(
            currentMonth = state.value.currentMonth,
            year = state.value.year,
            count = vm.visibleEntries().size
        )
    }
}

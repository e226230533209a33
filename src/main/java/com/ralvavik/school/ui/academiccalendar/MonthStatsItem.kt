/*
 * Shows the statistics card for the month and year held in the shared UI state.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class MonthStatsItem(private val vm: AcademicCalendarViewModel, private val state: State<CalendarUiState>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        MonthStatsCard(
            currentMonth = state.value.currentMonth,
            year = state.value.year,
            stats = vm.statsFor(state.value.currentMonth)
        )
    }
}

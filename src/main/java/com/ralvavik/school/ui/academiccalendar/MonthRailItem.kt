/*
 * Shows the month rail as one lazy-list item. The current month comes from shared state, and
 * per-month counts are fetched from the view model on demand.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class MonthRailItem(private val vm: AcademicCalendarViewModel, private val haptic: HapticFeedback, private val state: State<CalendarUiState>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        MonthRail(
            currentMonth = state.value.currentMonth,
            monthCount = { vm.monthCount(it) },
            onMonthChange = { month ->
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                vm.month = month
            }
        )
    }
}

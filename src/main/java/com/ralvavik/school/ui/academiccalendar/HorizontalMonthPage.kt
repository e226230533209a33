/*
 * Draws one month of the state's year as a pager page. The grid gets that year's entries keyed by
 * date, the selected date and today, and a tapped day buzzes and is selected in the view model.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import java.time.LocalDate

internal class HorizontalMonthPage(private val haptic: HapticFeedback, private val vm: AcademicCalendarViewModel, private val state: State<CalendarUiState>) : @Composable PagerScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: PagerScope, page: Int) {
        // Pager pages are zero-based, months are one-based
        val month = page + 1
        val year = state.value.year
        val byDate = state.value.byDate
        val selectedDate = state.value.selectedDate
        // Read from the system clock on every recomposition, so the value of today follows the
        // device date rather than being fixed when the page first appears.
        val today = LocalDate.now()
        MonthGridCard(year, month, byDate, selectedDate, today, onDay = { d ->
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            vm.selectDate(d)
        })
    }
}

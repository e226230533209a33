/*
 * Turns a day tap into a plain no-argument callback that plays a long-press haptic buzz and then
 * selects the bound item's date in the view model.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class DateSelectHandler(private val haptic: HapticFeedback, private val vm: AcademicCalendarViewModel, private val item: AcademicCalendarModel) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        vm.selectDate(item.date)
    }
}

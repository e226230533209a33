/*
 * Turns each classId into one no-argument view model call. This lets the screen use the same class
 * as the click handler for the picker, reload, filter and range buttons.
 */
package com.ralvavik.school.features.mentorreports.presentation

import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

// View model actions of the screen, selected by classId.
class MentorReportsScreenKtExternalSyntheticLambda2(
    val viewModel: MentorReportsViewModel,
    val classId: Int
) : Function0<Unit> {
    /**
     * classId 0 and any id above 7 both hide the picker.
     */
    override fun invoke() {
        when (classId) {
            0 -> viewModel.showPicker(false)
            1 -> viewModel.load()
            2 -> viewModel.setStudentFilter(MrStudentFilter.All)
            3 -> viewModel.setStudentFilter(MrStudentFilter.NeedsHelp)
            4 -> viewModel.setFilter(MrFilter.All)
            5 -> viewModel.setFilter(MrFilter.Sent)
            6 -> viewModel.setFilter(MrFilter.Missing)
            7 -> {
                // Current half of the month: 1st-15th, or 16th to the month's end.
                val today = LocalDate.now()
                // Example: on day 9 the range is day 1 to day 15. On day 20 of a 30-day month it
                // is day 16 to day 30, since lastDayOfMonth follows the month's length.
                val range = if (today.dayOfMonth <= 15) {
                    Pair(today.withDayOfMonth(1), today.withDayOfMonth(15))
                } else {
                    Pair(today.withDayOfMonth(16), today.with(TemporalAdjusters.lastDayOfMonth()))
                }
                viewModel.setRange(range.first, range.second)
            }

            else -> viewModel.showPicker(false)
        }
    }
}

/*
 * Shows one date pill chosen by classId: rangeFrom for 0 and rangeTo otherwise, each formatted by
 * pillDate.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.pager.DatePill
import androidx.compose.foundation.pager.pillDate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.home.presentation.HomeScreenPickAction

// Date pills for the start and end of the selected range.
private class RegisterFilterPillDate(
    private val state: RegisterUiState,
    private val onPickDate: OnPickDate,
    private val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (classId) {
            0 -> {
                // The start and end pills pass different codes, 5 and 6, to HomeScreenPickAction.
                // Remember keyed on onPickDate keeps each handler stable across recompositions.
                DatePill(pillDate(state.rangeFrom), onDateClick = remember(onPickDate) { HomeScreenPickAction(5, onPickDate) })
            }

            else -> {
                DatePill(pillDate(state.rangeTo), onDateClick = remember(onPickDate) { HomeScreenPickAction(6, onPickDate) })
            }
        }
    }
}

/*
 * Feeds the filter chips row. The present and absent counts are the sizes of the two day lists,
 * and both chip callbacks write only to the shared showMissedFor state.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.time.LocalDate
import java.time.YearMonth

/** LazyColumn item content for the day filter chips row. */
@Composable
internal fun LazyItemScope.DayFilterChipsItem(
    checkInDays: List<LocalDate>,
    missedDays: List<LocalDate>,
    showMissed: Boolean,
    state: State<AttendanceUiState>,
    showMissedFor: MutableState<YearMonth?>,
) {
    // Setting showMissedFor to viewMonth turns the missed-day filter on for that month, and null
    // clears it. viewMonth is read when the chip is clicked, not at composition, so later month
    // changes are picked up.
    DayFilterChips(
        presentCount     = checkInDays.size,
        absentCount      = missedDays.size,
        showMissed       = showMissed,
        onToggleMissed   = { showMissedFor.value = null },
        onShowMissedMonth = { showMissedFor.value = state.value.viewMonth },
    )
}

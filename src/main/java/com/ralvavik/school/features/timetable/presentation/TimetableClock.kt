/*
 * Keeps the clock and date states advancing while the calling coroutine runs.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.delay

// Refreshes the current time and date every 30 seconds.
internal suspend fun runTimetableClock(nowState: MutableState<LocalTime>, todayState: MutableState<LocalDate>) {
    while (true) {
        // The first refresh comes after 30 seconds, so callers must set initial values.
        delay(30_000)
        nowState.value = LocalTime.now()
        todayState.value = LocalDate.now()
    }
}

package com.ralvavik.school.features.teacherclasssessions.presentation

import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay
import java.time.LocalDate

/**
 * Click action of a day on the week card: passes the day's date on.
 */
internal class WeekCardDayAction(
    private val onDate: (LocalDate) -> Unit,
    private val day: SessionDay,
) : () -> Unit {
    /**
     * Sends only the day's date on; the callback never sees the rest of the day.
     */
    override fun invoke() = onDate(day.date)
}

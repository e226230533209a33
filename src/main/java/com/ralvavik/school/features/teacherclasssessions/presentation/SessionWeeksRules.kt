package com.ralvavik.school.features.teacherclasssessions.presentation

import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/** Puts [value] into the template's `%s` placeholder, or its `%@` one when there is no `%s`. */
fun fill(template: String, value: String): String =
    if (template.contains("%s")) template.replace("%s", value) else template.replace("%@", value)

@JvmField
val SAVED_CLOCK: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)

/** Start–end date range; compact (“15–19 Jul”) within a month, spanning months otherwise. */
fun rangeText(start: LocalDate, end: LocalDate): String {
    val fmt = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)
    // Only the month is compared: 15 and 19 Jul give "15–19 Jul", while 29 Jul and 2 Aug give "29
    // Jul – 2 Aug".
    return if (start.month == end.month) "${start.dayOfMonth}–${end.format(fmt)}"
    else "${start.format(fmt)} – ${end.format(fmt)}"
}

/** Day to open in a week: the last day with missing sessions, else the last teaching day not
 *  after today, else the last off-day, else the first teaching day. */
fun dayToOpen(week: SessionWeek, today: LocalDate): LocalDate? {
    // Only days with lessons count as teaching days, so the fallbacks skip empty days.
    val opts = week.days.filter { it.lessons.isNotEmpty() }
    // Checked first, so a day with missing sessions wins even when it is after today. Off-days are
    // never flagged.
    val flagged = week.days.lastOrNull { it.missing > 0 }?.date
    return flagged
        ?: opts.lastOrNull { !it.date.isAfter(today) }?.date
        ?: week.offDays.lastOrNull()?.date
        ?: opts.firstOrNull()?.date
}

/** The week's days and off-days together, sorted by date. */
fun listedDays(week: SessionWeek): List<SessionDay> =
    (week.days + week.offDays).sortedBy { it.date }

/**
 * A Sunday maps to itself, and a Wednesday maps to the Sunday three days before.
 */
fun sundayOf(date: LocalDate): LocalDate =
    date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))

/** Narrow a day to the lessons whose subject, class name or note contains the (lowercase)
 *  query, the rest of the day intact. */
fun `searchWeeks$narrow`(day: SessionDay, query: String): SessionDay =
    day.copy(lessons = day.lessons.filter { l ->
        listOfNotNull(l.subject, l.className, l.note)
            .any { it.lowercase(Locale.ROOT).contains(query) }
    })

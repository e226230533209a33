package com.ralvavik.school.features.attendanceregister.presentation

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import java.util.Locale

/** Step machinery shared by the class-register sheet. */
object RegisterStep {

    /** Whether the next period has already started by [today]. Fridays and Saturdays are skipped
     *  when stepping by day. */
    fun canNext(mode: RegisterMode, date: LocalDate, from: LocalDate, to: LocalDate, today: LocalDate): Boolean = when (mode) {
        RegisterMode.Day -> {
            // The next school day skips Friday and Saturday, so from a Thursday it is the Sunday.
            // The search always ends within three days.
            generateSequence(date.plusDays(1)) { it.plusDays(1) }
                .first { it.dayOfWeek != DayOfWeek.FRIDAY && it.dayOfWeek != DayOfWeek.SATURDAY } <= today
        }
        RegisterMode.Month -> {
            // Allowed once today falls anywhere in the following month.
            YearMonth.from(date).plusMonths(1) <= YearMonth.from(today)
        }
        else -> range(from, to, 1).first <= today
    }

    /** Label for the period [from]..[to]; the year is shown only when it differs from [today]'s. */
    fun rangeLabel(from: LocalDate, to: LocalDate, today: LocalDate, locale: Locale = Locale.getDefault()): String {
        val f = DateHelpers.fullDateFormatter(locale)
        val shortF = DateHelpers.shortDateFormatter(locale)
        val dm = DateHelpers.dayMonthFormatter(locale)
        val sameYear = from.year == today.year && to.year == today.year
        return when {
            from == to -> if (sameYear) from.format(f) else from.format(shortF)
            YearMonth.from(from) == YearMonth.from(to) ->
                "${from.dayOfMonth}–${to.dayOfMonth} ${to.format(dm)}" + if (sameYear) "" else " ${to.year}"
            from.year == to.year -> "${from.format(f)} – ${to.format(f)}" + if (sameYear) "" else " ${to.year}"
            else -> "${from.format(shortF)} – ${to.format(shortF)}"
        }
    }

    fun dayLabel(d: LocalDate, locale: Locale = Locale.getDefault()): String = d.format(DateHelpers.dayFormatter(locale))

    /** The next (dir >= 0) / previous (dir < 0) period, same shape as the source range. */
    fun range(from: LocalDate, to: LocalDate, dir: Int): Pair<LocalDate, LocalDate> {
        // Only a range from the 1st to the last day of one month steps by calendar month, so 1–31
        // January becomes 1–28 or 1–29 February.
        val isMonth = from.dayOfMonth == 1 && YearMonth.from(from) == YearMonth.from(to) &&
            to == YearMonth.from(from).atEndOfMonth()
        return if (isMonth) {
            val m = YearMonth.from(from).plusMonths(if (dir < 0) -1L else 1L)
            m.atDay(1) to m.atEndOfMonth()
        } else {
            // The length is inclusive: a 3rd..9th range is 7 days, so the next range is
            // 10th..16th.
            val shift = ChronoUnit.DAYS.between(from, to) + 1
            val delta = if (dir < 0) -shift else shift
            from.plusDays(delta) to to.plusDays(delta)
        }
    }
}

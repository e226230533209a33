/*
 * Draws the body of one week's card inside a column. With bars on, it first draws one DaySegment
 * per day. With neither bars nor search, it splits lesson days and off days into past and coming
 * lists, folds them into MonthRow entries and draws each as a DaySection or FoldRow. The coming
 * days collapse behind a summary whose open flag lives in comingOpen. In every other case it lists
 * days directly, hiding lessonless days while searching.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.chatcommon.presentation.ChatTimeFormats
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate

/**
 * onTapLesson is passed unchanged to every DaySection, and comingOpen is shared state that both
 * the Next row and the Coming row flip.
 */
private class ClassSessionWeeksPeriodCardLambda(
    private val bars: Boolean,
    private val week: SessionWeek,
    private val searching: Boolean,
    private val today: LocalDate,
    private val openDay: LocalDate?,
    private val onTapDay: (LocalDate) -> Unit,
    private val onTapLesson: Function2<Any?, Any?, Unit>,
    private val comingOpen: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(p1: ColumnScope) {
        val days = week.days
        // Each segment has weight 1f, so the days share the width equally, apart from the 4 dp
        // gaps between them.
        if (bars && days.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) { for (d in days) DaySegment(d, Modifier.weight(1f)) }
        }
        // The folded layout runs only when bars and search are both off, and bars also fall
        // through to the flat list below.
        if (!bars && !searching) {
            val today2 = today
            val open = comingOpen.value
            val returning = listedDays(week)
            // A status, when present, decides first: anything but future counts as past. Without a
            // status the date decides and today counts as past. For example, with today 10 May, a
            // 10 May day without a status goes to past and 11 May goes to coming. Past days are
            // sorted newest first and coming days oldest first.
            val past = returning
                .filter { if (it.status != null) it.status != "future" else !it.date.isAfter(today2) }
                .sortedByDescending { it.date }
            val coming = returning
                .filter { if (it.status != null) it.status == "future" else it.date.isAfter(today2) }
                .sortedBy { it.date }
            val rows = folded(past).toMutableList()
            // Coming days are either listed in full (when opened) or reduced to the next lesson day
            // plus the quiet stretches, followed by the collapsed summary row.
            if (coming.isNotEmpty()) {
                // covered keeps only the coming days that have lessons, and when it is empty
                // comingRow stays null.
                val covered = coming.filter { it.lessons.isNotEmpty() }
                // The summary spans from the first to the last coming day, lessonless days
                // included. Covered days with 2, 1 and 3 lessons give days 3 and lessons 6.
                val comingRow = covered.takeIf { it.isNotEmpty() }?.let { covered ->
                    MonthRow.Coming(
                        coming.first().date,
                        coming.last().date,
                        covered.size,
                        covered.sumOf { it.lessons.size },
                        open
                    )
                }
                // When open, the summary comes first, followed by every folded coming row.
                if (open && comingRow != null) {
                    rows.add(comingRow)
                    rows.addAll(folded(coming))
                } else {
                    // When collapsed, only the earliest lesson day is previewed and only the Quiet
                    // rows are kept. This branch also runs when open is true but no coming day has
                    // lessons, and it then adds neither Next nor a summary.
                    covered.firstOrNull()?.let { next -> rows.add(MonthRow.Next(next)) }
                    rows.addAll(folded(coming).filterIsInstance<MonthRow.Quiet>())
                    comingRow?.let { rows.add(it) }
                }
            }
            // Only the row at index 0 gets first = true, whatever its kind.
            rows.forEachIndexed { i, rw ->
                when (rw) {
                    is MonthRow.Day -> {
                        val day = rw.day
                        // A day is expanded only when its date equals openDay, so a null openDay
                        // expands none.
                        DaySection(
                            day,
                            openDay == day.date,
                            remember(onTapDay, rw) { { onTapDay(day.date) } },
                            onTapLesson,
                            i == 0
                        )
                    }

                    is MonthRow.Quiet -> FoldRow(
                        if (rw.exam) tr(
                            "m.tcs.exam_days",
                            "Exam days"
                        ) else tr("m.tcs.no_lesson_days", "Days without lessons"),
                        ltr(
                            daysText(
                                rw.from,
                                rw.to
                            )
                        ),
                        tr("m.tcs.no_lessons", "no lessons"),
                        if (rw.exam) MissingInk else extended.inkSub,
                        if (rw.exam) MissingBg else extended.inkSub.copy(alpha = 0.12f),
                        clickable = false,
                        first = i == 0,
                        onClick = null
                    )

                    is MonthRow.Next -> FoldRow(
                        tr("m.tcs.next_day", "Next: %s", dayFull(rw.day.date)),
                        rw.day.date.format(ChatTimeFormats.dateFormatter()),
                        lessonsText(rw.day.lessons.size),
                        clickable = true,
                        onClick = remember(comingOpen) { { comingOpen.value = !comingOpen.value } },
                        first = i == 0
                    )

                    is MonthRow.Coming -> FoldRow(
                        tr("m.tcs.coming_days", "Coming days"),
                        ltr(daysText(rw.from, rw.to)) + " \u00b7 " + if (rw.days == 1) tr(
                            "m.tcs.one_day",
                            "1 day"
                        ) else tr("m.tcs.n_days", "%s days", ltr(rw.days.toString())),
                        lessonsText(rw.lessons) + if (rw.open) " \u2303" else " \u2304",
                        clickable = true,
                        onClick = remember(comingOpen) { { comingOpen.value = !comingOpen.value } },
                        first = i == 0
                    )
                }
            }
        } else {
            // Search drops days without lessons, and without search empty days stay listed.
            val shown =
                listedDays(week).filter { !(searching && it.lessons.isEmpty()) }
            // While searching, every shown day is expanded, and first is never set when bars are
            // on.
            shown.forEachIndexed { i, day ->
                DaySection(
                    day,
                    searching || openDay == day.date,
                    remember(onTapDay, day) { { onTapDay(day.date) } },
                    onTapLesson,
                    i == 0 && !bars
                )
            }
        }
    }
}

/*
 * Draws a scrollable week timetable as a header row of bell slots followed by one row per day,
 * filling each day-and-bell cell from a map of lessons keyed by day and lesson number. The header
 * and the day rows sit in one horizontally scrolled column, so every column lines up only because
 * each cell uses the same fixed width. Today's row is tinted and labelled, and the cell whose bell
 * range contains the current minute gets a thick border and a badge.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.timetable.data.TimetableLessonDto
import com.ralvavik.school.localization.tr

/**
 * Week grid: rows = days, columns = lesson slots.
 * Current day + current bell cell are highlighted.
 */
@Composable
private fun WeekGrid(
    days: List<DaySlot>,
    bells: List<BellSlot>,
    map: Map<Pair<Int, Int>, List<TimetableLessonDto>>,
    todayDay: Int,
    nowMin: Int,
    isClass: Boolean,
) {
    // Widths and the row height are plain floats turned into dp at each use; the header height of
    // 52 dp is set separately, so changing rowH does not resize the header.
    val dayW = 90f
    val cellW = 80f
    val rowH = 66f
    val hScroll = rememberScrollState()
    // One scroll state moves the header and all day rows together; giving rows their own scroll
    // would let them drift out of line with the bell columns.
    Column(modifier = Modifier.horizontalScroll(hScroll)) {
        Row(modifier = Modifier) {
            // Corner cell
            Box(
                Modifier.width(dayW.dp).height(52.dp).background(Navy),
                contentAlignment = Alignment.Center,
            ) {
                Text("ڕۆژ", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
            // Bell header cells: lesson number on top, time range small below
            for (b in bells) {
                // Each header cell uses the same cellW as the day cells below it; a different
                // width here would shift the columns.
                Column(
                    modifier = Modifier
                        .width(cellW.dp).height(52.dp)
                        .background(Navy).border(0.5.dp, Color.White.copy(alpha = 0.15f), RectangleShape),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("وانا ${b.lesson}", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    // Each time is trimmed and cut to its first five characters, so "08:30:00"
                    // shows as "08:30". A null time becomes empty, which leaves just " - ".
                    Text(
                        text = "${b.start?.trim()?.take(5).orEmpty()} - ${b.end?.trim()?.take(5).orEmpty()}",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 10.sp,
                        style = LtrStyle,
                    )
                }
            }
        }
        // Day rows
        for (d in days) {
            // Only the row whose day number equals todayDay gets the tint, the chip and the
            // current-bell check.
            val isToday = d.day == todayDay
            Row(modifier = Modifier) {
                // Day cell — name + Today chip under it.
                Column(
                    modifier = Modifier
                        .width(dayW.dp).height(rowH.dp)
                        .background(if (isToday) Navy.copy(alpha = 0.12f) else NavySoft)
                        .border(0.5.dp, Hairline, RectangleShape),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(d.name, color = Ink, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    if (isToday) {
                        Spacer(Modifier.height(3.dp))
                        Chip(tr("timetable.today", "Today"), bg = Navy, fg = Color.White)
                    }
                }
                for (b in bells) {
                    // The key is the pair (day, lesson number). A missing key gives an empty list,
                    // which the cell shows as an empty slot.
                    val lessons = map[d.day to b.lesson].orEmpty()
                    // If either converted time is null, the cell is never treated as current.
                    val bellMin = b.start.toMinutes()
                    val bellEnd = b.end.toMinutes()
                    // The range includes the start and excludes the end. For a bell from 480 to
                    // 525 minutes, nowMin 525 is not current, so two back-to-back bells never both
                    // match.
                    val isCurrent = isToday && bellMin != null && bellEnd != null &&
                        nowMin >= bellMin && nowMin < bellEnd
                    val cellBase = Modifier
                        .width(cellW.dp)
                        .height(rowH.dp)
                        .background(
                            when {
                                // The empty check comes before isCurrent, so a current slot with
                                // no lesson keeps the pale background but still gets the thick
                                // navy border.
                                lessons.isEmpty() -> Color(0xFFF7F8FA)
                                isCurrent -> NavySoft
                                else -> CardBg
                            }
                        )
                        .border(
                            if (isCurrent) 2.dp else 0.5.dp,
                            if (isCurrent) Navy else Hairline,
                            RectangleShape
                        )
                    // Padding is added after background and border, so it insets only the content
                    // and not the drawn border.
                    Box(modifier = cellBase.padding(horizontal = 6.dp, vertical = 5.dp), contentAlignment = Alignment.TopStart) {
                        if (lessons.isEmpty()) {
                            Text("ڤالا", modifier = Modifier.align(Alignment.Center), color = InkFaint, fontSize = 13.sp)
                        } else {
                            // Only the first lesson for the slot is shown; any further entries in
                            // the list are not drawn.
                            val o = lessons.first()
                            // Each line is limited to one line with an ellipsis.
                            Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                                // A null or blank main text shows a dash, so the cell never
                                // renders an empty bold line. The size is smaller when isClass is
                                // true.
                                Text(
                                    text = o.main.orEmpty().ifBlank { "—" },
                                    color = Ink,
                                    fontSize = if (isClass) 14.sp else 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // The sub and corner lines are added only when they are non-blank,
                                // so a cell can show one to three lines.
                                if (!o.sub.isNullOrBlank()) {
                                    Text(o.sub, color = InkSub, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                                if (!o.corner.isNullOrBlank()) {
                                    Text(o.corner, color = InkSub, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                            }
                            // "Now" badge pinned to the top-end corner.
                            if (isCurrent) {
                                // The badge is drawn only inside the non-empty branch, so an empty
                                // current slot shows the border but no badge. It is aligned inside
                                // the padded box, so it stays clear of the border.
                                Box(modifier = Modifier.align(Alignment.TopEnd)) {
                                    Chip(
                                        tr("timetable.now", "Now").uppercase(),
                                        bg = NowGreen,
                                        fg = Color.White
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Renders a modal bottom sheet for one teacher on one date, with a progress ring, per-state lesson
 * counts, a timeline of scheduled lessons and a list of extra sessions. TeacherDaySheet decides
 * what to show from detail, loading and error. It maps each lesson once through stateOf, so the
 * stat tiles and the lesson rows read the same list of states. The header and row composables only
 * read the DTOs and TeacherSummary they are given, and Header keeps just a remembered day name.
 * Pill, Attendance and Section are shared building blocks, and the private colors at the end link
 * each lesson state to one color everywhere.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.HourglassTop
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayDetailDto
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayExtraDto
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayLessonDto
import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * Bottom sheet listing a teacher's scheduled lessons and extra sessions for one day.
 * Lesson states other than done and on leave are derived from the date and the
 * current time.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun TeacherDaySheet(
    row: TeacherSummary,
    date: String,
    detail: TeacherDayDetailDto?,
    loading: Boolean,
    error: String?,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Read once here and passed to the loading rows, which take the scheme as a parameter instead
    // of reading the theme themselves.
    val cs = MaterialTheme.colorScheme
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = cs.background,
    ) {
        // The minimum height of 320dp keeps the sheet from collapsing to a sliver while only the
        // header and a spinner or error are shown.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 320.dp)
                .navigationBarsPadding(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The header is always the first item, even with no detail, because it can fall back
            // to the summary row's counts.
            item(key = "head") { Header(row, date, detail) }
            when {
                // Order matters here. A first load with no data shows only a spinner. A finished
                // load with no data shows the error. Once detail exists, a later reload keeps the
                // old content and only adds the refreshing row at the end.
                detail == null && loading -> item(key = "loading") { loadingRow(cs) }
                detail == null -> item(key = "error") {
                    // When no error text is supplied, the generic translated message is used so
                    // the retry state never shows an empty line.
                    ErrorState(error ?: tr("err.generic", "Something went wrong."), onRetry)
                }
                else -> {
                    // This branch is reached only when detail is non-null, so d is a non-null
                    // alias for the item lambdas below.
                    val d = detail
                    // States are computed once per composition and kept in the same order as
                    // lessons, so states[i] always belongs to lessons[i] in both Stats and
                    // LessonRow.
                    val states = d.lessons.map { stateOf(it, date) }
                    item(key = "stats") { Stats(d, states) }
                    // The no-lessons placeholder still follows the stats tiles, so extra sessions
                    // and their count stay visible on a day with no timetable.
                    if (d.lessons.isEmpty()) {
                        item(key = "nolessons") { Empty(tr("tsummary.d_no_lessons", "No lessons scheduled this day.")) }
                    } else {
                        item(key = "h1") { lessonsHeader(d) }
                        // Lesson keys are positions, l0, l1 and so on, so they stay unique even
                        // when lessons share a number. The last flag hides the connector line
                        // under the final badge.
                        items(d.lessons.size, key = { "l$it" }) { i ->
                            LessonRow(d.lessons[i], states[i], i == d.lessons.lastIndex)
                        }
                    }
                    // The extra-sessions header and list appear only when at least one extra
                    // session exists. Unlike lessons, there is no empty placeholder.
                    if (d.extra.isNotEmpty()) {
                        item(key = "h2") { extraHeader(d) }
                        // Extra keys come from sessionId, so sessionId values must be unique
                        // within extra, because LazyColumn rejects duplicate keys.
                        items(d.extra.size, key = { "x${d.extra[it].sessionId}" }) {
                            ExtraRow(d.extra[it])
                        }
                    }
                    // Appended after all content so a background reload is signalled without
                    // hiding the data already shown.
                    if (loading) item(key = "refreshing") { refreshingRow(cs) }
                }
            }
        }
    }
}

/**
 * Builds the title, the weekday subtitle and a completion ring. It uses detail counts when
 * available and falls back to the summary row otherwise.
 */
@Composable
private fun Header(row: TeacherSummary, date: String, dto: TeacherDayDetailDto?) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // Recomputed only when date changes. A date that is not ISO yyyy-MM-dd gives an empty name,
    // which the subtitle filter then drops. The weekday uses the JVM default locale.
    val dayName = remember(date) {
        runCatching { LocalDate.parse(date).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault()) }
            .getOrDefault("")
    }
    // Without detail, sessionsToday is capped at expected, so the fallback never shows more given
    // than expected. With detail, held is used as is.
    val given = dto?.held ?: row.sessionsToday.coerceAtMost(row.expected)
    // Excused lessons are removed from the target and the result is floored at zero. For example,
    // scheduled 5 and excused 1 gives expected 4, while scheduled 1 and excused 2 gives 0.
    val expected = dto?.let { (it.scheduled - it.excused).coerceAtLeast(0) } ?: row.expected
    // A zero target gives 0 instead of dividing by zero, and the fraction is clamped to 1. For
    // example, held 5 of 4 shows 5/4 but fills the ring to 100%.
    val frac = if (expected <= 0) 0f else (given / expected.toFloat()).coerceIn(0f, 1f)
    // Checked in order: no target with the teacher on leave, then no target, then full completion,
    // then at least half done. For example, 3 of 4 is 0.75 and picks Warn, while 1 of 4 is 0.25
    // and picks Missed.
    val accent = when {
        expected <= 0 && row.onLeave -> Leave
        expected <= 0 -> Upcoming
        frac >= 1f -> Held
        frac >= 0.5f -> Warn
        else -> Missed
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = row.teacher,
                color = ext.inkStrong,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(2.dp))
            // Weekday and date are joined with a dot separator. Blank parts are skipped, so an
            // unparseable date shows only the raw date string.
            Text(
                text = listOf(dayName, date).filter { it.isNotBlank() }.joinToString("  ·  "),
                color = ext.inkHint,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // Two indicators of the same size are stacked. The first is drawn at full progress as the
        // background track, and the second draws the actual fraction over it.
        Box(modifier = Modifier.size(64.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                progress = { 1f },
                modifier = Modifier.size(64.dp),
                color = ext.glassBorder,
                strokeWidth = 6.dp,
            )
            CircularProgressIndicator(
                progress = { frac },
                modifier = Modifier.size(64.dp),
                color = accent,
                strokeWidth = 6.dp,
                strokeCap = StrokeCap.Round,
            )
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("$given/$expected", color = ext.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.Black)
                // The percentage is truncated, not rounded, so 2 of 3 shows 66%.
                Text("${(frac * 100).toInt()}%", color = ext.inkHint, fontSize = 9.5.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The tiles share the row width equally by weight, so there are four tiles normally and five when
 * the leave tile is present.
 */
@Composable
private fun Stats(dto: TeacherDayDetailDto, states: List<LessonState>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The HELD, MISSED, UPCOMING and LEAVE counts together always equal the number of lessons,
        // because each lesson has exactly one state.
        Stat(Icons.Rounded.CheckCircle, Held, tr("tsummary.d_held", "Done"), states.count { it == LessonState.HELD }, Modifier.weight(1f))
        Stat(Icons.Rounded.EventBusy, Missed, tr("tsummary.d_missed", "Missed"), states.count { it == LessonState.MISSED }, Modifier.weight(1f))
        Stat(Icons.Rounded.HourglassTop, Upcoming, tr("tsummary.d_upcoming", "Remaining"), states.count { it == LessonState.UPCOMING }, Modifier.weight(1f))
        // The leave tile is added only when at least one lesson is on leave, so most days show
        // four tiles.
        if (states.any { it == LessonState.LEAVE }) {
            Stat(Icons.Rounded.EventBusy, Leave, tr("tsummary.on_leave", "On leave"), states.count { it == LessonState.LEAVE }, Modifier.weight(1f))
        }
        // The extra count comes straight from the list size, because extra sessions have no state
        // of their own.
        Stat(Icons.Rounded.AddCircle, Extra, tr("tsummary.d_extra_short", "Extra"), dto.extra.size, Modifier.weight(1f))
    }
}

/**
 * Each tile is tinted with its state color at low alpha for the fill and a stronger alpha for the
 * border. The label uses the full color and is cut to one line, because tiles can be narrow.
 */
@Composable
private fun Stat(icon: ImageVector, color: Color, label: String, count: Int, modifier: Modifier) {
    val ext = MaterialTheme.extended
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(color.copy(alpha = 0.1f))
            .border(1.dp, color.copy(alpha = 0.25f), shape)
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, null, tint = color, modifier = Modifier.size(16.dp))
        Spacer(Modifier.height(2.dp))
        Text("$count", color = ext.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text(label, color = color, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Both section headers show the current list size next to their title.
 */
@Composable
private fun lessonsHeader(dto: TeacherDayDetailDto) =
    Section(tr("tsummary.d_lessons", "Scheduled lessons"), dto.lessons.size)

@Composable
private fun extraHeader(dto: TeacherDayDetailDto) =
    Section(tr("tsummary.d_extra", "Extra sessions"), dto.extra.size)

@Composable
private fun Section(title: String, count: Int) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
    ) {
        // A short bar in the primary color marks the start of each section title.
        Box(Modifier.size(width = 4.dp, height = 16.dp).clip(RoundedCornerShape(2.dp)).background(cs.primary))
        Spacer(Modifier.width(8.dp))
        Text(title, color = ext.inkSub, fontSize = 11.5.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
        Spacer(Modifier.width(6.dp))
        Text("$count", color = ext.inkHint, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Draws one timeline entry: a numbered or checked badge, a connector to the next entry, and a card
 * with class, subject, time window, and attendance for held lessons.
 */
@Composable
private fun LessonRow(dto: TeacherDayLessonDto, state: LessonState, last: Boolean) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    val stateColor = when (state) {
        LessonState.HELD -> Held
        LessonState.MISSED -> Missed
        LessonState.UPCOMING -> Upcoming
        LessonState.LEAVE -> Leave
    }
    // The card fill depends on the theme mode, matching ExtraRow.
    val fill = if (ext.isDark) ext.glassFill else ext.cardElevated
    // IntrinsicSize.Min sizes the row to its tallest child, which is the card. The fillMaxHeight
    // badge column can then stretch, and the weighted connector line fills the space below the
    // badge.
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.width(40.dp).fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A held lesson gets a solid badge with a white check. Every other state gets a faint
            // fill with the lesson number, or a bullet when the number is null.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(if (state == LessonState.HELD) stateColor else stateColor.copy(alpha = 0.14f))
                    .border(1.5.dp, stateColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                if (state == LessonState.HELD) {
                    Icon(Icons.Rounded.Check, null, tint = Color.White, modifier = Modifier.size(18.dp))
                } else {
                    Text("${dto.lesson ?: "•"}", color = stateColor, fontSize = 13.sp, fontWeight = FontWeight.Black)
                }
            }
            // The connector is left out on the last lesson, so the timeline ends at its final
            // badge.
            if (!last) {
                Box(Modifier.width(2.dp).weight(1f).background(stateColor.copy(alpha = 0.3f)))
            }
        }
        Spacer(Modifier.width(8.dp))
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 10.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(fill)
                .border(
                    1.dp,
                    if (state == LessonState.MISSED) Missed.copy(alpha = 0.35f) else cs.outlineVariant.copy(alpha = 0.6f),
                    RoundedCornerShape(16.dp),
                )
                .padding(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    // A null or blank class name shows a dash, so the title line never collapses.
                    Text(dto.className?.takeIf { it.isNotBlank() } ?: "—", color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (!dto.subject.isNullOrBlank()) {
                        Text(dto.subject, color = ext.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                Pill(
                    text = when (state) {
                        LessonState.HELD -> tr("tsummary.d_held", "Done")
                        LessonState.MISSED -> tr("tsummary.d_missed", "Missed")
                        LessonState.UPCOMING -> tr("tsummary.d_upcoming", "Remaining")
                        LessonState.LEAVE -> tr("tsummary.on_leave", "On leave")
                    },
                    color = stateColor,
                )
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.Schedule, null, tint = ext.inkHint, modifier = Modifier.size(13.dp))
                Spacer(Modifier.width(4.dp))
                // Joins the lesson label and the time window. For example, lesson 3 from 08:00 to
                // 08:45 gives Lesson 3 · 08:00 – 08:45. The end is appended only when it is
                // non-blank, and the line is empty when both number and start are missing.
                val sched = buildList {
                    dto.lesson?.let { add(String.format(tr("tsummary.d_lesson_n", "Lesson %d"), it)) }
                    dto.start?.takeIf { it.isNotBlank() }?.let { add("⁦$it${dto.end?.takeIf { e -> e.isNotBlank() }?.let { e -> " – $e" } ?: ""}⁩") }
                }.joinToString("  ·  ")
                Text(sched, color = ext.inkHint, fontSize = 11.5.sp, fontWeight = FontWeight.Medium)
            }
            // Recording time and attendance are shown only for held lessons.
            if (state == LessonState.HELD) {
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (!dto.recordedStart.isNullOrBlank()) {
                        Pill(
                            String.format(tr("tsummary.d_recorded_at", "Recorded %s"), "⁦${dto.recordedStart}⁩"),
                            Held,
                            soft = true,
                        )
                    }
                    // Attendance adds its pills directly into this row and adds nothing when both
                    // counts are zero or null.
                    Attendance(dto.present, dto.absent)
                }
            }
            // Notes are limited to two lines with an ellipsis, here and in ExtraRow.
            if (!dto.note.isNullOrBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(dto.note, color = ext.inkSub, fontSize = 11.5.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/**
 * Draws an extra session as a single card with an Extra border, with no timeline badge and no
 * state. Its attendance pills show whenever counts exist, not only for held sessions.
 */
@Composable
private fun ExtraRow(dto: TeacherDayExtraDto) {
    val ext = MaterialTheme.extended
    val fill = if (ext.isDark) ext.glassFill else ext.cardElevated
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(fill)
            .border(1.dp, Extra.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(dto.className?.takeIf { it.isNotBlank() } ?: "—", color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (!dto.subject.isNullOrBlank()) {
                    Text(dto.subject, color = ext.inkSub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            Pill(tr("tsummary.d_extra_short", "Extra"), color = Extra)
        }
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // The window is built only when start is non-blank. Here the end is appended whenever
            // it is non-null, and when there is no start the time pill is left out entirely.
            val window = dto.start?.takeIf { it.isNotBlank() }?.let { s -> "⁦$s${dto.end?.let { " – $it" } ?: ""}⁩" }
            if (window != null) Pill(window, color = Extra, soft = true)
            Attendance(dto.present, dto.absent)
        }
        if (!dto.note.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(dto.note, color = ext.inkSub, fontSize = 11.5.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Has no layout of its own, so its pills are placed by the caller's row. Null counts are treated
 * as zero. For example, present null and absent 2 shows 0 present and 2 absent, while 0 and 0
 * shows nothing.
 */
@Composable
private fun Attendance(present: Int?, absent: Int?) {
    val p = present ?: 0
    val a = absent ?: 0
    if (p + a <= 0) return
    Pill(String.format(tr("tsummary.d_present_n", "%d present"), p), Held, soft = true)
    // The absent pill appears only for a positive count, but the present pill appears whenever
    // anything was recorded.
    if (a > 0) Pill(String.format(tr("tsummary.d_absent_n", "%d absent"), a), Missed, soft = true)
}

/**
 * A 999dp corner radius is larger than any pill height, so the ends are always fully rounded. The
 * soft flag lowers the background alpha from 0.14 to 0.08 for secondary pills.
 */
@Composable
private fun Pill(text: String, color: Color, soft: Boolean = false) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(color.copy(alpha = if (soft) 0.08f else 0.14f))
            .padding(horizontal = 9.dp, vertical = 4.dp),
    ) {
        Text(text, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

@Composable
private fun Empty(text: String) {
    val ext = MaterialTheme.extended
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Rounded.EventBusy, null, tint = ext.inkHint, modifier = Modifier.size(36.dp))
        Spacer(Modifier.height(8.dp))
        Text(
            text,
            color = ext.inkSub,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * The fixed 260dp height keeps the spinner centred in roughly the space the content will take,
 * within the sheet's 320dp minimum.
 */
@Composable
private fun loadingRow(cs: ColorScheme) {
    Column(
        modifier = Modifier.fillMaxWidth().height(260.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator(color = cs.primary, strokeWidth = 3.dp, modifier = Modifier.size(30.dp))
    }
}

/**
 * A compact inline spinner and label, shown under existing content during a reload.
 */
@Composable
private fun refreshingRow(cs: ColorScheme) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(color = cs.primary, strokeWidth = 2.dp, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(8.dp))
        Text(tr("common.loading", "Loading…"), color = cs.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Shown only when there is no detail and no load in progress. The retry callback is the only
 * action on this state.
 */
@Composable
private fun ErrorState(message: String, onRetry: () -> Unit) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Rounded.CloudOff, null, tint = cs.primary, modifier = Modifier.size(34.dp))
        Spacer(Modifier.height(8.dp))
        Text(message, color = ext.inkSub, fontSize = 13.sp)
        Spacer(Modifier.height(12.dp))
        // clickable comes before padding, so the whole padded gradient box responds to taps, not
        // just the text.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.linearGradient(listOf(cs.primary, cs.secondary)))
                .clickable(onClick = onRetry)
                .padding(horizontal = 20.dp, vertical = 10.dp),
        ) {
            Text(tr("common.try_again", "Try again"), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}


/**
 * Fixed status colors, independent of the theme, shared by the header ring, stat tiles, badges,
 * borders and pills. Each lesson state maps to exactly one of them.
 */
private val Held = Color(0xFF16A34A)
private val Missed = Color(0xFFDC2626)
private val Upcoming = Color(0xFF64748B)
private val Leave = Color(0xFF8B5CF6)
private val Extra = Color(0xFF2563EB)
private val Warn = Color(0xFFF59E0B)

/**
 * `done` and `onLeave` decide first. Otherwise a past or unparseable date, or
 * today after the lesson's end time, counts as missed; anything else is upcoming.
 */
private fun stateOf(l: TeacherDayLessonDto, date: String): LessonState = when {
    // done is checked before onLeave, so a lesson flagged both ways counts as held.
    l.done -> LessonState.HELD
    l.onLeave -> LessonState.LEAVE
    else -> {
        // A date that LocalDate.parse rejects counts as missed, so an unreadable date never shows
        // lessons as still to come.
        val day = runCatching { LocalDate.parse(date) }.getOrNull() ?: return LessonState.MISSED
        val today = LocalDate.now()
        when {
            day.isBefore(today) -> LessonState.MISSED
            day.isAfter(today) -> LessonState.UPCOMING
            else -> {
                // A null or unparseable end time gives null, so on the current day such a lesson
                // stays upcoming until the date itself is past. For example, with an end of 09:00,
                // the lesson is upcoming at 08:59 and missed from 09:00:01, both measured on the
                // device clock.
                val end = runCatching { LocalTime.parse(l.end ?: "") }.getOrNull()
                if (end != null && LocalTime.now().isAfter(end)) LessonState.MISSED else LessonState.UPCOMING
            }
        }
    }
}

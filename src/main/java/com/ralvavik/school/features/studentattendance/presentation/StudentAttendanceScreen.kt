/*
 * Renders a student's own attendance for the last seven days as one centered, scrollable Compose
 * list. StudentAttendanceScreen collects the view model's state and picks one body: shimmer
 * placeholders, an error block, an empty block, or the populated list. For the populated list it
 * parses each row's date and keeps those inside the window. It then groups them by day, newest
 * first, and passes the counts to StatsHero and each day's rows to DayBucket, which draws one
 * SessionRow per entry. The top bar's refresh action and the error block's retry both call
 * model.refresh(), which is the only way this screen asks for new data.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Note
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate
import java.util.Locale

/**
 * Entry composable for the screen; every new state emission recomposes the whole list, and the
 * order of the `when` branches below decides which body wins when loading, error and rows overlap.
 */
@Composable
fun StudentAttendanceScreen(
    onBack: () -> Unit,
    model: StudentAttendanceViewModel = hiltViewModel(),
) {
    val s by model.state.collectAsState()
    val cs = MaterialTheme.colorScheme
    val t = currentLocale()

    Box(Modifier.fillMaxSize().background(cs.background)) {
        ThemedBackground()

        // Caps the list at 640dp and centers it on wider screens. wrapContentWidth lets the column
        // be narrower than its parent, widthIn sets the cap, and fillMaxWidth fills up to that
        // cap, so a 900dp window gets a centered 640dp list.
        LazyColumn(
            modifier = Modifier.fillMaxSize().wrapContentWidth().widthIn(max = 640.dp).fillMaxWidth().align(Alignment.TopCenter),
            contentPadding = PaddingValues(bottom = 48.dp),
        ) {
            // isLoading is true only while a reload runs over rows already shown; the first load,
            // with no rows yet, shows shimmer cards below instead of a top-bar indicator.
            item(key = "top") {
                AttendanceTopBar(
                    title = tr("attendance.student_title", "My attendance"),
                    subtitle = tr("attendance.student_subtitle", "Last 7 days"),
                    isLoading = s.loading && s.rows.isNotEmpty(),
                    onBack = onBack,
                    onRefresh = { model.refresh() },
                )
            }

            when {
                // Checked first, so a first load always shows placeholders, even if an old error
                // code is still set.
                s.loading && s.rows.isEmpty() -> {
                    item(key = "shim-hero") { ShimmerCard(height = 220.dp, modifier = Modifier.padding(horizontal = 16.dp)) }
                    // Three bucket-sized placeholders under one hero-sized one; the index keys
                    // keep them distinct from the real item keys.
                    items(3, key = { "shim-bucket-$it" }) { ShimmerCard(height = 96.dp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp)) }
                }
                // The error block replaces the body only when there is nothing to show; if rows
                // exist, this branch is skipped and the rows render through `else`.
                s.errorCode != null && s.rows.isEmpty() -> {
                    item(key = "err") {
                        ErrorBlock(code = s.errorCode!!, onRetry = { model.refresh() })
                    }
                }
                // Reached only when not loading, with no error code, and with no rows at all. A
                // non-empty list whose rows all fall outside the window goes to `else` instead and
                // shows zero totals.
                s.rows.isEmpty() -> {
                    item(key = "empty") {
                        EmptyAttendanceBlock(
                            title = tr("attendance.student_empty_title", "Nothing in the last 7 days"),
                            body = tr("attendance.student_empty_body", "Once teachers record attendance for your sessions, it shows up here."),
                        )
                    }
                }
                else -> {
                    val rows = s.rows
                    // Rows whose date does not parse, or that fall outside the last seven days,
                    // are dropped here, so they get no day card. The totals below leave them
                    // out too.
                    val sevenDays = rows.mapNotNull { row ->
                        parseIsoDate(row.date)?.takeIf { inLast7Days(it) }
                            ?.let { it to row }
                    }
                    // Newest day first.
                    val byDay: Map<LocalDate, List<MyAttendanceRow>> =
                        sevenDays.groupBy({ it.first }, { it.second })
                            .toSortedMap(compareByDescending { it })

                    // These totals count only the seven-day subset grouped into `byDay`. `total`
                    // can be 0 when no row falls in that window; `StatsHero` guards against it.
                    val total = sevenDays.size
                    // `absent` is the remainder, so each windowed row counts exactly once: 5 rows
                    // in the window with 4 present gives absent = 1.
                    val present = sevenDays.count { it.second.isPresent }
                    val absent = total - present

                    item(key = "hero") {
                        StatsHero(total = total, present = present, absent = absent)
                    }

                    item(key = "section") {
                        // The badge counts distinct days with records, not sessions; 6 sessions
                        // over 3 days shows 3.
                        SectionHeaderRow(title = tr("attendance.by_day", "BY DAY"), count = byDay.size)
                    }

                    // Keys are unique because each date appears once as a map key, so the list can
                    // keep each card's identity across refreshes.
                    byDay.forEach { (date, list) ->
                        item(key = "day-$date") { DayBucket(date = date, list = list) }
                    }
                }
            }
        }
    }
}

// ── Stats hero ─────────────────────────────────────────────────────────────────

@Composable
private fun StatsHero(total: Int, present: Int, absent: Int, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // Fraction of present sessions, from 0 to 1; 4 of 5 gives 0.8. With no windowed rows, `total`
    // is 0 and the rate is set to 0 rather than dividing by zero.
    val pct = if (total > 0) present.toFloat() / total else 0f
    // On the first composition animateFloatAsState starts at the target, so the 900ms ease-out
    // runs only when the rate changes later, for example after a refresh.
    val animPct by animateFloatAsState(targetValue = pct, animationSpec = tween(900, easing = EaseOutCubic), label = "pct")
    // Dark theme uses the glass fill and border; light theme uses the outline colour, an elevated
    // card fill and, below, a drop shadow.
    val borderBrush = if (ext.isDark) ext.glassBorder else cs.outlineVariant
    val bg = if (ext.isDark) ext.glassFill else ext.cardElevated

    // The shadow is applied before clipping so it falls outside the rounded card; the border is
    // drawn after the background so it sits on top.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(if (!ext.isDark) Modifier.shadow(4.dp, RoundedCornerShape(24.dp)) else Modifier)
            .clip(RoundedCornerShape(24.dp))
            .background(bg)
            .border(1.dp, borderBrush, RoundedCornerShape(24.dp))
            .padding(20.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = tr("attendance.attendance_rate", "ATTENDANCE RATE"),
                    color = ext.inkHint,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.6.sp,
                )
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.Bottom) {
                    // toInt truncates toward zero, so 2 of 3 sessions (0.666…) shows 66, and the
                    // number counts up as the animation runs.
                    Text(
                        text = (animPct * 100).toInt().toString(),
                        color = ext.inkStrong,
                        fontSize = 42.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = (-1.5).sp,
                    )
                    Text(
                        text = "%",
                        color = SuccessC,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
                    )
                }
                Spacer(Modifier.height(2.dp))
                Text(
                    text = tr("attendance.in_last_7_days", "in the last 7 days"),
                    color = ext.inkSub,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            // Decorative check orb.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.radialGradient(
                            listOf(
                                SuccessC.copy(alpha = 0.20f),
                                Color.Transparent,
                            ),
                        ),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.CheckCircle, contentDescription = null, tint = SuccessC, modifier = Modifier.size(48.dp))
            }
        }

        Spacer(Modifier.height(16.dp))

        // Three equal-weight chips share the row width. Present and absent always add up to the
        // total chip.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            StatChip(label = tr("attendance.present", "Present"), value = present, color = SuccessC, modifier = Modifier.weight(1f))
            StatChip(label = tr("attendance.absent",  "Absent"),   value = absent,  color = DangerC,  modifier = Modifier.weight(1f))
            StatChip(label = tr("attendance.total",   "Total"),    value = total,   color = InfoC,  modifier = Modifier.weight(1f))
        }

    }
}

/**
 * Tinted card showing one labelled count; the background and border reuse `color` at 10% and 30%
 * alpha so each chip matches its status hue.
 */
@Composable
private fun StatChip(label: String, value: Int, color: Color, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(color.copy(alpha = 0.10f))
            .border(0.6.dp, color.copy(alpha = 0.30f), RoundedCornerShape(14.dp))
            .padding(horizontal = 10.dp, vertical = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(6.dp).clip(CircleShape).background(color))
            Spacer(Modifier.width(6.dp))
            Text(
                text = label,
                color = color, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.6.sp,
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = value.toString(),
            color = ext.inkStrong,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.4).sp,
        )
    }
}

// ── Section header ─────────────────────────────────────────────────────────────

@Composable
private fun SectionHeaderRow(title: String, count: Int) {
    // Accent bar, title and count pill, then a flexible gap and a hairline rule.
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Box(Modifier.size(width = 4.dp, height = 18.dp).clip(RoundedCornerShape(2.dp)).background(cs.primary))
        Spacer(Modifier.width(10.dp))
        Text(text = title, color = ext.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.6.sp)
        Spacer(Modifier.width(8.dp))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(ext.glassFill)
                .border(1.dp, ext.glassBorder, RoundedCornerShape(999.dp))
                .padding(horizontal = 8.dp, vertical = 1.dp),
        ) { Text(count.toString(), color = ext.inkSub, fontSize = 10.sp, fontWeight = FontWeight.Medium) }
        // The spacer (weight 1) and the rule (weight 0.5) split the leftover width 2:1, so the
        // hairline takes the last third of the free space.
        Spacer(Modifier.weight(1f))
        Box(Modifier.height(1.dp).weight(0.5f).background(ext.glassBorder))
    }
}

// ── Day bucket card ────────────────────────────────────────────────────────────

@Composable
private fun DayBucket(date: LocalDate, list: List<MyAttendanceRow>, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    val t = currentLocale()

    val borderBrush = if (ext.isDark) ext.glassBorder else cs.outlineVariant
    val bg = if (ext.isDark) ext.glassFill else ext.cardElevated
    // Read on each composition in the device's default time zone, so a card's Today/Yesterday
    // title only changes when it recomposes.
    val today = LocalDate.now()
    // `when` compares by equality. A date one day before today gets "Yesterday"; any older date
    // falls to dayLabel with the current locale.
    val dayTitle = when (date) {
        today     -> tr("common.today", "Today")
        today.minusDays(1) -> tr("common.yesterday", "Yesterday")
        else      -> dayLabel(date, t)
    }
    val subLabel = shortDateLabel(date, t)
    // The badges below appear only for non-zero counts, so an all-present day shows just the green
    // badge.
    val presentCount = list.count { it.isPresent }
    val absentCount = list.size - presentCount

    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(if (!ext.isDark) Modifier.shadow(2.dp, RoundedCornerShape(20.dp)) else Modifier)
            .clip(RoundedCornerShape(20.dp))
            .background(bg)
            .border(1.dp, borderBrush, RoundedCornerShape(20.dp))
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(dayTitle, color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(subLabel, color = ext.inkHint, fontSize = 11.sp, fontWeight = FontWeight.Medium)
            }
            if (presentCount > 0) DayBadge(presentCount, SuccessC)
            // The spacer belongs to the absent badge, so it also appears when no present badge
            // precedes it.
            if (absentCount  > 0) { Spacer(Modifier.width(6.dp)); DayBadge(absentCount,  DangerC) }
        }

        // Hairline.
        Spacer(Modifier.height(10.dp))
        Box(Modifier.fillMaxWidth().height(1.dp).background(ext.glassBorder))
        Spacer(Modifier.height(10.dp))

        // Spacing goes only between rows; `i < list.size - 1` skips it after the last one.
        list.forEachIndexed { i, row ->
            SessionRow(row)
            if (i < list.size - 1) Spacer(Modifier.height(8.dp))
        }
    }
}

@Composable
private fun DayBadge(count: Int, color: Color) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(color.copy(alpha = 0.14f))
            .border(0.6.dp, color.copy(alpha = 0.30f), RoundedCornerShape(999.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) { Text(count.toString(), color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
}

@Composable
private fun SessionRow(row: MyAttendanceRow) {
    val ext = MaterialTheme.extended
    // Picks the tint, icon and label together from isPresent, so the three can never disagree for
    // a row.
    val (tint, icon, statusLabel) = if (row.isPresent) {
        Triple(SuccessC, Icons.Rounded.CheckCircle, tr("attendance.present", "Present"))
    } else {
        Triple(DangerC, Icons.Rounded.Close, tr("attendance.absent", "Absent"))
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(11.dp))
                .background(tint.copy(alpha = 0.14f))
                .border(0.6.dp, tint.copy(alpha = 0.30f), RoundedCornerShape(11.dp)),
            contentAlignment = Alignment.Center,
        ) { Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(18.dp)) }

        Spacer(Modifier.width(10.dp))

        Column(modifier = Modifier.weight(1f)) {
            // Subject row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.MenuBook, contentDescription = null, tint = ext.inkHint, modifier = Modifier.size(13.dp))
                Spacer(Modifier.width(5.dp))
                Text(
                    row.subjectName?.takeIf { it.isNotBlank() } ?: tr("attendance.subject_unknown", "Subject"),
                    color = ext.inkStrong, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            // Meta line: recorded by · time · class.
            val bits = listOfNotNull(
                row.recordedByName?.takeIf { it.isNotBlank() },
                row.createdAt?.takeIf { it.isNotBlank() }?.takeLast(13)?.take(5),
                row.className?.takeIf { it.isNotBlank() },
            )
            if (bits.isNotEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    bits.joinToString(" · "),
                    color = ext.inkHint, fontSize = 11.sp, fontWeight = FontWeight.Medium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            // The note row appears only for a non-blank note and is clipped to two lines.
            row.note?.takeIf { it.isNotBlank() }?.let { note ->
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Note, contentDescription = null, tint = ext.inkHint, modifier = Modifier.size(11.dp))
                    Spacer(Modifier.width(4.dp))
                    Text(note, color = ext.inkSub, fontSize = 11.sp, fontStyle = FontStyle.Italic, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }

        // Locale.ROOT keeps the uppercase form independent of the device language, which matters
        // for letters such as the Turkish dotted i.
        Text(
            text = statusLabel.uppercase(Locale.ROOT),
            color = tint, fontSize = 9.5.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.8.sp,
        )
    }
}

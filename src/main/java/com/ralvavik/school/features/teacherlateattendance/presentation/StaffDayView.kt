/*
 * Draws a read-only, one-day staff attendance screen from a LateAttendanceUiState. Every user
 * action (back, refresh, date change, filter, preview, PDF) is passed out through callbacks, so
 * the screen never changes that state itself. StaffDayView holds only local UI state: the search
 * query, whether the date picker is open, and whether the no-check-ins notice was dismissed. It
 * lays out a LazyColumn of Hero, a tools row and one SectionCard per status. secOf assigns each
 * record to a section, and secColor gives the matching colour shared by section headers, row
 * stripes and hero chips.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.teacherlateattendance.data.remote.dto.StaffDaySummaryDto
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

// Staff daily attendance view (read-only): who is in / absent / late / on leave for one day.
//   • Hero card = date navigation + in-school donut + tap-to-filter summary chips,
//     all on the primary gradient.
//   • Search + export tools, then sections by status.
//   • Each row shows schedule, check-in, lateness and check-out.
private val OkC     = Color(0xFF16A34A)
private val LateC   = Color(0xFFF59E0B)
private val EarlyC  = Color(0xFF3B82F6)
private val AbsentC = Color(0xFFEF4444)
private val LeaveC  = Color(0xFF8B5CF6)

/**
 * The checks run in order, so a record whose status is exactly "Late" stays in LATE even if it
 * also checked out early. EARLY is reached only when the status matches none of the three strings.
 * Matching is exact and case-sensitive, so any other status value falls through to ONTIME unless
 * isEarlyCheckout is set.
 */
private fun secOf(r: TeacherLateAttendance): Sec = when {
    r.attendanceStatus == "Absent" -> Sec.ABSENT
    r.attendanceStatus == "On Leave" -> Sec.LEAVE
    r.attendanceStatus == "Late" -> Sec.LATE
    r.isEarlyCheckout -> Sec.EARLY
    else -> Sec.ONTIME
}
/**
 * This when covers every Sec constant with no else branch. Adding a constant to Sec fails to
 * compile until it gets a colour here and a title in SectionCard.
 */
private fun secColor(s: Sec): Color = when (s) {
    Sec.ABSENT -> AbsentC; Sec.LATE -> LateC; Sec.EARLY -> EarlyC; Sec.ONTIME -> OkC; Sec.LEAVE -> LeaveC
}

@Composable
fun StaffDayView(
    state: LateAttendanceUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onPickDate: (LocalDate) -> Unit,
    onFilter: (StaffFilter) -> Unit,
    onPreview: () -> Unit,
    onPdf: () -> Unit,
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    var query by remember { mutableStateOf("") }
    var pickOpen by remember { mutableStateOf(false) }
    // Keyed on state.date, so a dismissed no-check-ins notice comes back whenever the date
    // changes. The query and the picker flag carry over across dates.
    var showNoCheckins by remember(state.date) { mutableStateOf(false) }

    // A null summary becomes a default-constructed DTO, so the counts below and in Hero need no
    // null checks.
    val summary = state.summary ?: StaffDaySummaryDto()
    // Only on-time and late staff count as in school; left-early and on-leave counts are not added
    // here.
    val inSchool = summary.onTime + summary.late
    // Staff are expected for the day but nobody has checked in.
    val noCheckins = !state.loading && summary.total > 0 && inSchool == 0

    // Blank department names are dropped and duplicates removed, keeping first-seen order. The
    // result is recomputed only when the record list changes.
    val depts = remember(state.records) {
        state.records.map { it.departmentName }.filter { it.isNotBlank() }.distinct()
    }

    // Sections in status order, filtered by the search query.
    val grouped = remember(state.records, state.filter, query) {
        val q = query.trim()
        // The trimmed query matches case-insensitively against the name or the employee type, with
        // a null type treated as no match. For example, " ann " becomes "ann" and matches
        // "Joanne". An empty query keeps every visible row.
        val visible = state.visible.filter {
            q.isEmpty() || it.employeeName.contains(q, true) ||
                (it.employeeTypeName ?: "").contains(q, true)
        }
        // Grouping then sorting by ordinal lists sections in Sec declaration order, whatever order
        // the records arrived in. A status with no matching rows gets no entry, so no empty card
        // is drawn. In present sections a null check-in sorts last, because the reversed
        // comparator flips nulls-first. Equal check-in times fall back to ascending name.
        visible.groupBy(::secOf)
            .toSortedMap(compareBy { it.ordinal })
            .mapValues { (sec, rows) ->
                // Absent / On Leave carry no check-in, so order them by name. Present
                // sections keep newest-check-in-first.
                if (sec == Sec.ABSENT || sec == Sec.LEAVE) rows.sortedBy { it.employeeName }
                else rows.sortedWith(compareBy<TeacherLateAttendance> { it.checkInTime }.reversed().thenBy { it.employeeName })
            }
    }

    LazyColumn(modifier = Modifier.fillMaxSize().background(scheme.background), contentPadding = PaddingValues(bottom = 40.dp)) {
        // Fixed item keys ("hero", "tools") and per-section keys built from the enum name keep
        // item identity stable across recompositions and filter changes.
        item(key = "hero") {
            // Hero only raises pickOpen. The dialog itself lives in this function, so it can read
            // and clamp the picked date.
            Hero(state, summary, depts, onBack, onRefresh, onPickDate, { pickOpen = true }, onFilter)
        }
        item(key = "tools") {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each keystroke updates query, which is a remember key of grouped, so the
                // sections regroup immediately.
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    leadingIcon = { Icon(Icons.Rounded.Search, null, tint = ext.inkHint) },
                    shape = RoundedCornerShape(28.dp),
                )
                Spacer(Modifier.width(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Both actions share state.exporting. While any export runs, both buttons show
                    // a spinner and ignore taps.
                    CircleAction(Icons.AutoMirrored.Rounded.OpenInNew, false, state.exporting, onPreview)
                    CircleAction(Icons.Rounded.PictureAsPdf, true, state.exporting, onPdf)
                }
            }
        }

        when {
            // The branches are tried in order. The spinner appears only while loading with no
            // records yet; a reload over existing data keeps the old sections on screen.
            state.loading && state.records.isEmpty() -> item(key = "loading") {
                Box(Modifier.fillMaxWidth().padding(vertical = 60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(32.dp), color = scheme.primary)
                }
            }
            // The notice shows only under the ALL filter and until dismissed. Reload sets
            // showNoCheckins first, which hides the notice for this date, then calls onRefresh.
            // Later renders fall through to the empty or section branches.
            noCheckins && !showNoCheckins && state.filter == StaffFilter.ALL -> item(key = "nocheckins") {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
                        .clip(RoundedCornerShape(26.dp)).background(ext.cardElevated)
                        .border(1.dp, ext.glassBorder, RoundedCornerShape(26.dp)).padding(22.dp),
                ) {
                    Text("⏰", fontSize = 46.sp, modifier = Modifier.align(Alignment.CenterHorizontally))
                    Text(tr("staffatt.no_checkins", "No check-ins"), color = ext.inkStrong,
                        fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                    Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Box(
                            modifier = Modifier.weight(1f).height(50.dp).padding(top = 14.dp)
                                .clip(RoundedCornerShape(18.dp)).background(scheme.primary)
                                .clickable { showNoCheckins = true; onRefresh() },
                            contentAlignment = Alignment.Center,
                        ) { Text(tr("staffatt.reload", "Reload"), color = Color.White, fontWeight = FontWeight.Bold) }
                    }
                }
            }
            // Reached when the records, the active filter or the search leave no row in any
            // section.
            grouped.isEmpty() -> item(key = "empty") {
                Box(Modifier.fillMaxWidth().padding(vertical = 60.dp), contentAlignment = Alignment.Center) {
                    Text(tr("staffatt.empty", "No records"), color = ext.inkHint)
                }
            }
            else -> grouped.forEach { (sec, rows) ->
                item(key = "sec-${sec.name}") { SectionCard(sec, rows) }
            }
        }
    }

    // The picker state is created only while the dialog is open, so each opening starts on the
    // current state.date.
    if (pickOpen) {
        // The Material3 DatePicker works in UTC epoch milliseconds, so the date is converted at
        // UTC midnight to preselect the right calendar day.
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = state.date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        )
        DatePickerDialog(
            onDismissRequest = { pickOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let {
                        // Converting back in UTC returns the same calendar day that was tapped,
                        // whatever the device time zone. A null selection just closes the dialog.
                        val d = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
                        // A future day is clamped to today, using LocalDate.now() in the system
                        // zone, so onPickDate never receives a date after today.
                        onPickDate(if (d > LocalDate.now()) LocalDate.now() else d)
                    }
                    pickOpen = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { pickOpen = false }) { Text("Cancel") } },
        ) { DatePicker(state = pickerState) }
    }
}

/**
 * Hero draws the gradient header: the top bar, date navigation, the donut of checked-in versus
 * expected staff, and the filter chips. It reads its counts from the summary DTO, not from the
 * displayed rows.
 */
@Composable
private fun Hero(
    state: LateAttendanceUiState,
    dto: StaffDaySummaryDto,
    depts: List<String>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onPickDate: (LocalDate) -> Unit,
    onOpenPicker: () -> Unit,
    onFilter: (StaffFilter) -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val locale = Locale.getDefault()
    val inSchool = dto.onTime + dto.late
    // Staff on leave are not expected, so they are removed from the denominator. The result is
    // clamped at zero.
    val expected = (dto.total - dto.onLeave).coerceAtLeast(0)
    // For example, onTime 10, late 2, total 20 and onLeave 4 give 12 in school out of 16 expected,
    // a fraction of 0.75. Zero expected yields 0 instead of dividing by zero.
    val fraction = if (expected > 0) inSchool.toFloat() / expected else 0f

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomStart = 32.dp, bottomEnd = 32.dp))
            .background(Brush.linearGradient(listOf(Color(0xFF1E3A8A), scheme.primary, Color(0xFF0EA5E9))))
            .statusBarsPadding()
            .padding(bottom = 18.dp)
    ) {
        // Top bar
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically) {
            GlassIcon(Icons.AutoMirrored.Rounded.ArrowBack, onClick = onBack)
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(tr("staffatt.title", "Staff Attendance"), color = Color.White,
                    fontSize = 21.sp, fontWeight = FontWeight.Bold)
                // Department names are joined with " · ". With none, the localized "My department"
                // is shown instead.
                Text(depts.ifEmpty { listOf(tr("staffatt.my_dept", "My department")) }.joinToString(" · "),
                    color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            GlassIcon(Icons.Rounded.Refresh, onClick = onRefresh)
        }

        // Read from the system clock on each recomposition. It decides the Today/Yesterday badge
        // and how far forward the date may move.
        val today = LocalDate.now()

        // Date capsule
        Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // Stepping back has no lower bound here; only forward movement is limited.
            GlassIcon(Icons.Rounded.ChevronLeft) { onPickDate(state.date.minusDays(1)) }
            Spacer(Modifier.width(8.dp))
            Row(
                modifier = Modifier.weight(1f).height(56.dp).clip(RoundedCornerShape(28.dp))
                    .background(Color.White.copy(alpha = 0.16f))
                    .border(1.dp, Color.White.copy(alpha = 0.28f), RoundedCornerShape(28.dp))
                    .clickable { onOpenPicker() }
                    .padding(start = 8.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Rounded.CalendarMonth, null, tint = scheme.primary, modifier = Modifier.size(20.dp))
                }
                Spacer(Modifier.width(10.dp))
                // A badge appears only for today or yesterday; any other date shows the weekday
                // alone.
                val badge = when (state.date) {
                    today -> tr("teacher_late_attendance.today", "Today")
                    today.minusDays(1) -> tr("staffatt.yesterday", "Yesterday")
                    else -> null
                }
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // "EEEE" gives the full weekday name in the device locale.
                        Text(state.date.format(DateTimeFormatter.ofPattern("EEEE", locale)),
                            color = Color.White.copy(alpha = 0.78f), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                        if (badge != null) {
                            Spacer(Modifier.width(6.dp))
                            // Locale.ROOT keeps the uppercasing independent of the device
                            // language's casing rules.
                            Text(badge.uppercase(Locale.ROOT), color = scheme.primary, fontSize = 8.sp,
                                fontWeight = FontWeight.Black, letterSpacing = 0.6.sp,
                                modifier = Modifier.clip(RoundedCornerShape(50)).background(Color.White)
                                    .padding(horizontal = 6.dp, vertical = 1.dp))
                        }
                    }
                    Text(state.date.format(DateTimeFormatter.ofPattern("d MMMM yyyy", locale)),
                        color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                }
            }
            Spacer(Modifier.width(8.dp))
            // The forward chevron is disabled once the date reaches today. minOf also ensures a
            // step can never move past today.
            GlassIcon(Icons.Rounded.ChevronRight, state.date < today) {
                onPickDate(minOf(today, state.date.plusDays(1)))
            }
        }

        // Donut + counts
        Row(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 18.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(84.dp), contentAlignment = Alignment.Center) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val stroke = 9.dp.toPx()
                    // The stroke is centred on the arc path, so the diameter is shrunk by one
                    // stroke width to keep it inside the box. An 84dp box with a 9dp stroke gives
                    // a 75dp circle offset 4.5dp from each edge.
                    val dia = size.minDimension - stroke
                    val tl = Offset((size.width - dia) / 2f, (size.height - dia) / 2f)
                    // A faint full ring is drawn first as the track. Progress then starts at -90°,
                    // the 12 o'clock position, and sweeps clockwise by 360° times the fraction; it
                    // is skipped at zero.
                    drawArc(Color.White.copy(alpha = 0.18f), -90f, 360f, false, tl, Size(dia, dia), style = Stroke(stroke, cap = StrokeCap.Round))
                    if (fraction > 0f) drawArc(Color.White, -90f, 360f * fraction, false, tl, Size(dia, dia), style = Stroke(stroke, cap = StrokeCap.Round))
                }
                // The percentage is truncated, not rounded: 0.756 shows as 75%. The ellipsis
                // replaces it during loading.
                Text(if (state.loading) "…" else "${(fraction * 100).toInt()}%", color = Color.White,
                    fontSize = 19.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(16.dp))
            Column {
                Text("$inSchool / $expected", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                Text(tr("staffatt.checked_in", "staff checked in"), color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
            }
        }

        // Summary chips — tap to filter
        val chips = listOf(
            Triple(StaffFilter.ALL, tr("staffatt.all", "All"), dto.total) to Color.White,
            Triple(StaffFilter.ABSENT, tr("staffatt.absent", "Absent"), dto.absent) to AbsentC,
            Triple(StaffFilter.LATE, tr("teacher_late_attendance.status_late", "Late"), dto.late) to LateC,
            Triple(StaffFilter.LEFT_EARLY, tr("teacher_late_attendance.status_left_early", "Left Early"), dto.leftEarly) to EarlyC,
            Triple(StaffFilter.ON_TIME, tr("teacher_late_attendance.status_on_time", "On Time"), dto.onTime) to OkC,
            Triple(StaffFilter.ON_LEAVE, tr("staffatt.on_leave", "On Leave"), dto.onLeave) to LeaveC,
        )
        // The chips scroll horizontally, so all six fit on narrow screens.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(start = 16.dp, end = 16.dp, top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each entry pairs (filter, label, count) with its dot colour. The counts come from
            // the summary, so searching does not change them.
            chips.forEach { (data, dot) ->
                val (f, label, count) = data
                // The chip matching the current filter is drawn inverted: white fill with
                // primary-coloured text.
                val selected = f == state.filter
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(if (selected) Color.White else Color.White.copy(alpha = 0.14f))
                        .border(1.dp, Color.White.copy(alpha = if (selected) 0f else 0.25f), RoundedCornerShape(50))
                        .clickable { onFilter(f) }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The ALL chip has no status, so it gets no colour dot.
                    if (f != StaffFilter.ALL) {
                        Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(dot))
                        Spacer(Modifier.width(6.dp))
                    }
                    Text(label, color = if (selected) scheme.primary else Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.width(6.dp))
                    Text(count.toString(), color = if (selected) scheme.primary else Color.White,
                        fontSize = 13.sp, fontWeight = FontWeight.Black)
                }
            }
        }
    }
}

/**
 * When disabled, this draws a dimmed circular icon button that ignores taps; the date capsule uses
 * this to block stepping past today.
 */
@Composable
private fun GlassIcon(icon: ImageVector, enabled: Boolean = true, onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(42.dp).clip(CircleShape)
            .background(Color.White.copy(alpha = if (enabled) 0.16f else 0.06f))
            .border(1.dp, Color.White.copy(alpha = if (enabled) 0.25f else 0.10f), CircleShape)
            .clickable(enabled, onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, tint = Color.White.copy(alpha = if (enabled) 1f else 0.35f), modifier = Modifier.size(20.dp))
    }
}

/**
 * A prominent action gets a solid primary fill with a white icon; otherwise a faint primary tint
 * with a primary icon. While busy, the icon becomes a spinner and taps are disabled.
 */
@Composable
private fun CircleAction(icon: ImageVector, prominent: Boolean, busy: Boolean, onClick: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier = Modifier.size(46.dp).clip(CircleShape)
            .background(if (prominent) scheme.primary else scheme.primary.copy(alpha = 0.10f))
            .clickable(enabled = !busy, onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        if (busy) CircularProgressIndicator(modifier = Modifier.size(18.dp),
            color = if (prominent) Color.White else scheme.primary, strokeWidth = 2.dp)
        else Icon(icon, null, tint = if (prominent) Color.White else scheme.primary, modifier = Modifier.size(20.dp))
    }
}

/**
 * The section heading shows a colour dot, the localized title and a count badge. The count is
 * rows.size, so it reflects the search query.
 */
@Composable
private fun SectionCard(sec: Sec, rows: List<TeacherLateAttendance>) {
    val ext = MaterialTheme.extended
    val c = secColor(sec)
    val title = when (sec) {
        Sec.ABSENT -> tr("staffatt.absent", "Absent")
        Sec.LATE -> tr("teacher_late_attendance.status_late", "Late")
        Sec.EARLY -> tr("teacher_late_attendance.status_left_early", "Left Early")
        Sec.ONTIME -> tr("teacher_late_attendance.status_on_time", "On Time")
        Sec.LEAVE -> tr("staffatt.on_leave", "On Leave")
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Row(modifier = Modifier.padding(start = 6.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(c))
            Spacer(Modifier.width(8.dp))
            Text(title, color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dp))
            Text(rows.size.toString(), color = c, fontSize = 12.sp, fontWeight = FontWeight.Black,
                modifier = Modifier.clip(RoundedCornerShape(50)).background(c.copy(alpha = 0.12f))
                    .padding(horizontal = 8.dp, vertical = 2.dp))
        }
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(22.dp)).background(ext.cardElevated)
                .border(1.dp, ext.glassBorder, RoundedCornerShape(22.dp)),
        ) {
            // A divider goes between rows only, never after the last one.
            rows.forEachIndexed { i, r ->
                StaffLine(r, sec, c)
                if (i < rows.lastIndex) HorizontalDivider(modifier = Modifier.padding(start = 20.dp),
                    color = ext.glassBorder)
            }
        }
    }
}

@Composable
private fun StaffLine(r: TeacherLateAttendance, sec: Sec, c: Color) {
    val ext = MaterialTheme.extended
    // IntrinsicSize.Min gives the row a definite height, so the 4dp colour stripe can fill it to
    // match the text column.
    Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.width(4.dp).fillMaxHeight().padding(vertical = 12.dp)
            .clip(RoundedCornerShape(2.dp)).background(c))
        Column(modifier = Modifier.weight(1f).padding(start = 14.dp, top = 12.dp, bottom = 12.dp)) {
            Text(r.employeeName, color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(2.dp))
            // Both start and end times give "start–end" (for example "8:00–3:30"). With only a
            // start, the start alone is shown. Without a start there is no schedule, even if an
            // end time exists.
            val sched = r.employeeStartTime?.let { s -> r.employeeEndTime?.let { e -> "${s.format(hm)}–${e.format(hm)}" } ?: s.format(hm) }
            // A blank or missing employee type and a missing schedule are dropped. If both are
            // missing the line is an empty string.
            val meta = listOfNotNull(
                r.employeeTypeName?.takeIf { it.isNotBlank() },
                sched,
            ).joinToString("  ·  ")
            Text(meta, color = ext.inkHint, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Column(modifier = Modifier.padding(start = 8.dp, end = 16.dp),
            horizontalAlignment = Alignment.End) {
            // Absent and on-leave rows show a status label in place of times. Every other section
            // shows check-in and check-out.
            when (sec) {
                Sec.ABSENT -> Text(tr("staffatt.no_checkin", "No check-in"), color = AbsentC, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Sec.LEAVE -> Text(tr("staffatt.on_leave", "On Leave"), color = LeaveC, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                else -> {
                    Row(verticalAlignment = Alignment.Bottom) {
                        // hm has no AM/PM marker, so the marker comes from ampm in a smaller
                        // trailing text. A missing check-in shows a dash and an empty marker.
                        Text(r.checkInTime?.format(hm) ?: "—", color = ext.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text(" ${r.checkInTime?.format(ampm) ?: ""}", color = ext.inkHint, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(bottom = 2.dp))
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The lateness badge appears only in the LATE section and only when
                        // minutesLate is positive.
                        if (sec == Sec.LATE && r.minutesLate > 0) {
                            Text("+${r.minutesLate}m", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black,
                                modifier = Modifier.clip(RoundedCornerShape(50)).background(LateC)
                                    .padding(horizontal = 6.dp, vertical = 1.dp))
                            Spacer(Modifier.width(6.dp))
                        }
                        // Check-out turns blue and bold whenever isEarlyCheckout is set, even in
                        // the LATE section, where secOf placed a late-and-early record. A missing
                        // check-out shows a dash.
                        Text(
                            r.checkOutTime?.let { "↦ ${it.format(hm)} ${it.format(ampm)}" } ?: "↦ —",
                            color = if (r.isEarlyCheckout) EarlyC else ext.inkHint,
                            fontSize = 11.sp, fontWeight = if (r.isEarlyCheckout) FontWeight.Bold else FontWeight.Medium,
                        )
                        // The early-checkout minutes appear only with a positive count, prefixed
                        // by a minus sign.
                        if (r.isEarlyCheckout && r.minutesEarlyCheckout > 0) {
                            Spacer(Modifier.width(4.dp))
                            Text("−${r.minutesEarlyCheckout}m", color = EarlyC, fontSize = 11.sp, fontWeight = FontWeight.Black)
                        }
                    }
                }
            }
        }
    }
}

/**
 * 12-hour time with no leading zero on the hour, such as "9:05". Both formatters are built once
 * with the default locale at the time they are created.
 */
private val hm = DateTimeFormatter.ofPattern("h:mm")
private val ampm = DateTimeFormatter.ofPattern("a")

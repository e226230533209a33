/*
 * Renders a teacher's screen of recorded attendance by reading state from a Hilt-provided view
 * model and turning its flat rows into cards, one per student. The main composable shows one of
 * four states: first load, error, empty, or content. In the content state it drops rows whose date
 * fails to parse or falls outside the seven-day window, groups the rest by student, and keeps only
 * students with at least one absence. The same filtered rows feed the summary hero, while each
 * kept student's rows go to a roster card that draws a day strip and a list of absences. Refresh
 * goes through the view model, and the screen recomposes from its state flow.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.studentattendance.domain.model.TeacherRecordedAttendanceRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/**
 * Teacher view of roster attendance recorded over the last seven days.
 * Rows are grouped by student and summarized in one compact card per student.
 */
@Composable
fun TeacherStudentsAttendanceScreen(
    onBack: () -> Unit,
    model: TeacherStudentsAttendanceViewModel = hiltViewModel(),
) {
    // Collecting the flow as Compose state makes every emission from the view model recompose the
    // whole list below.
    val state by model.state.collectAsState()
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        ThemedBackground()
        // The chain fillMaxSize, wrapContentWidth, widthIn(max = 640.dp), fillMaxWidth keeps the
        // list full width on phones and centres it, capped at 640dp, on wider screens.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = 640.dp)
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            contentPadding = PaddingValues(bottom = 48.dp),
        ) {
            item(key = "top") {
                // The top bar's spinner shows only for a refresh over rows that are already
                // loaded; a first load with no rows shows shimmer placeholders instead.
                AttendanceTopBar(
                    title = tr("attendance.teacher_title", "My students' attendance"),
                    subtitle = tr("attendance.student_subtitle", "Last 7 days"),
                    isLoading = state.loading && state.rows.isNotEmpty(),
                    onBack = onBack,
                    onRefresh = { model.refresh() },
                )
            }
            when {
                // Order matters here: loading with no rows wins over an error, and an error shows
                // only when there are no rows, so a failed refresh keeps the old list on screen.
                state.loading && state.rows.isEmpty() -> {
                    item(key = "shim-hero") { ShimmerCard(height = 200.dp, modifier = Modifier.padding(horizontal = 16.dp)) }
                    items(4, key = { "shim-s-$it" }) { ShimmerCard(height = 72.dp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp)) }
                }
                state.errorCode != null && state.rows.isEmpty() -> {
                    // The branch condition has just checked errorCode for null, so the non-null
                    // assertion holds while this item is built from the same state snapshot.
                    item(key = "err") { ErrorBlock(code = state.errorCode!!, onRetry = { model.refresh() }) }
                }
                state.rows.isEmpty() -> {
                    item(key = "empty") {
                        EmptyAttendanceBlock(
                            title = tr("attendance.teacher_empty_title", "Nothing in the last 7 days"),
                            body = tr("attendance.teacher_empty_body", "Attendance you record shows up here."),
                        )
                    }
                }
                else -> {
                    // A row survives only if its date parses and passes inLast7Days, so rows with
                    // malformed dates disappear silently rather than failing the screen.
                    val rowsWithDate = state.rows
                        .mapNotNull { row ->
                            val date = parseIsoDate(row.date) ?: return@mapNotNull null
                            if (!inLast7Days(date)) return@mapNotNull null
                            row to date
                        }
                    // Students with only present marks are dropped here, so the cards and the
                    // section count list absent students only.
                    val rowsByStudent = rowsWithDate
                        .groupBy { (row, _) -> row.studentId }
                        .filterValues { records -> records.any { (row, _) -> !row.isPresent } }

                    item(key = "hero") {
                        // The counts come from different sets: studentCount is the number of
                        // absent students, while sessionCount and absentCount cover every
                        // in-window row, including rows of students with no absence.
                        TeacherStatsHero(
                            studentCount = rowsByStudent.size,
                            sessionCount = rowsWithDate.size,
                            absentCount = rowsWithDate.count { (row, _) -> !row.isPresent },
                        )
                    }
                    item(key = "section") {
                        SectionHeader(title = tr("attendance.section_absent_students", "ABSENT STUDENTS"), count = rowsByStudent.size)
                    }

                    // Rows can exist yet all be present marks, so this second empty message is
                    // separate from the earlier no-rows branch.
                    if (rowsByStudent.isEmpty()) {
                        item(key = "no-absent") {
                            EmptyAttendanceBlock(
                                title = tr("attendance.no_absent_title", "No absences"),
                                body = tr("attendance.no_absent_body", "No student was absent in the last 7 days."),
                            )
                        }
                    }
                    // groupBy keeps the order in which students first appear in the rows, and each
                    // studentId is a distinct map key, so the item keys are unique.
                    rowsByStudent.forEach { (studentId, records) ->
                        val rows = records.map { it.first }
                        val row = rows.firstOrNull() ?: return@forEach
                        item(key = "stu-$studentId") {
                            StudentRosterCard(
                                name = row.studentName,
                                rollNo = row.externalCode,
                                grade = row.className,
                                section = row.groupName,
                                rows = rows,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Summary card: the big number is the count of absent students, and the bar below fills by
 * absentCount divided by sessionCount.
 */
@Composable
private fun TeacherStatsHero(
    studentCount: Int,
    sessionCount: Int,
    absentCount: Int,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // Dark theme draws a translucent glass card with no shadow; light theme draws an elevated card
    // with an outline and a 4dp shadow.
    val border = if (ext.isDark) ext.glassBorder else cs.outlineVariant
    val fill = if (ext.isDark) ext.glassFill else ext.cardElevated
    // Guarding against zero sessions avoids dividing by zero. For example, 3 absent rows out of 12
    // sessions gives 0.25, so the bar fills a quarter of the track.
    val presentPct = if (sessionCount > 0) (absentCount.toFloat() / sessionCount.toFloat()) else 0f
    // The bar animates over 900ms from its previous fraction toward the new one whenever the
    // counts change.
    val pct by animateFloatAsState(
        targetValue = presentPct,
        animationSpec = tween(900, easing = EaseOutCubic),
        label = "tpct",
    )

    val heroShape = RoundedCornerShape(24.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(if (!ext.isDark) Modifier.shadow(4.dp, heroShape) else Modifier)
            .clip(heroShape)
            .background(fill)
            .border(1.dp, border, heroShape)
            .padding(18.dp),
    ) {
        Text(
            tr("attendance.teacher_hero_absent_label", "ABSENT IN LAST 7 DAYS"),
            color = ext.inkHint,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.6.sp,
        )
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                studentCount.toString(),
                color = ext.inkStrong,
                fontSize = 36.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-1.4).sp,
            )
            Spacer(Modifier.width(6.dp))
            // The label picks singular only for exactly one student; zero and all larger counts
            // use the plural key.
            Text(
                if (studentCount == 1) tr("attendance.student_one", "student")
                else tr("attendance.students_many", "students"),
                color = ext.inkSub,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(bottom = 6.dp),
            )
        }
        Spacer(Modifier.height(4.dp))
        // String.format uses the default locale, and the translated template must keep a %d
        // placeholder for the integer count.
        Text(
            String.format(
                tr("attendance.teacher_hero_absent_body", "%d absent sessions tracked"),
                absentCount,
            ),
            color = ext.inkHint,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(14.dp))
        val trackShape = RoundedCornerShape(3.dp)
        Box(
            Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(trackShape)
                .background(ext.glassBorder),
        ) {
            // fillMaxWidth takes the animated fraction, so the gradient fill's width follows pct
            // within the 6dp track.
            Box(
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(pct)
                    .clip(trackShape)
                    .background(
                        Brush.horizontalGradient(
                            listOf(SuccessC, cs.primary),
                        )
                    ),
            )
        }
    }
}

/**
 * Section label row: an accent bar, the title, a pill holding the count, and a thin rule on the
 * right.
 */
@Composable
private fun SectionHeader(title: String, count: Int) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(4.dp, 18.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(cs.primary),
        )
        Spacer(Modifier.width(10.dp))
        Text(
            title,
            color = ext.inkSub,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.6.sp,
        )
        Spacer(Modifier.width(8.dp))
        // A 999dp corner radius is larger than the pill's height, so the ends render fully rounded
        // at any text width.
        Box(
            Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(ext.glassFill)
                .border(1.dp, ext.glassBorder, RoundedCornerShape(999.dp))
                .padding(horizontal = 8.dp, vertical = 1.dp),
        ) {
            Text(count.toString(), color = ext.inkSub, fontSize = 10.sp, fontWeight = FontWeight.Medium)
        }
        // The spacer (weight 1) and the rule (weight 0.5) share the leftover width 2:1, so the
        // rule takes the right-hand third of the free space.
        Spacer(Modifier.weight(1f))
        Box(
            Modifier
                .height(1.dp)
                .weight(0.5f)
                .background(ext.glassBorder),
        )
    }
}

/**
 * Card for one student. The caller has already filtered rows to the date window, and this card
 * regroups them by day for the strip and lists every absence.
 */
@Composable
private fun StudentRosterCard(
    name: String?,
    rollNo: String?,
    grade: String?,
    section: String?,
    rows: List<TeacherRecordedAttendanceRow>,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    val locale = currentLocale()
    val border = if (ext.isDark) ext.glassBorder else cs.outlineVariant
    val fill = if (ext.isDark) ext.glassFill else ext.cardElevated

    val today = LocalDate.now()
    // The strip runs oldest to newest, six days ago through today, built from the device's current
    // date at composition time.
    val last7 = (0..6).map { today.minusDays(it.toLong()) }.reversed()

    val rowsWithDate = rows
        .mapNotNull { row -> parseIsoDate(row.date)?.let { it to row } }
    // Rows are keyed by parsed LocalDate so the strip can look each day up directly; rows with
    // unparseable dates are skipped.
    val rowsByDate = rowsWithDate.groupBy({ it.first }, { it.second })
    // Absences are newest first by date, then by createdAt compared as text in descending order; a
    // missing createdAt becomes an empty string and sorts last within its day.
    val absentRows = rowsWithDate
        .filter { !it.second.isPresent }
        .sortedWith(
            compareByDescending<Pair<LocalDate, TeacherRecordedAttendanceRow>> { it.first }
                .thenByDescending { it.second.createdAt ?: "" },
        )
    // This value is the number of absent rows, not distinct days, so two absences on one day count
    // as 2 in the badge.
    val studentPresent = absentRows.size

    // The first non-blank imageUrl across the rows is used. A value starting with "http" in any
    // case is used as is; otherwise it is joined to BASE_URL with exactly one slash, so
    // "img/a.png" becomes the trimmed base plus "/img/a.png".
    val avatarUrl = rows.firstNotNullOfOrNull { it.imageUrl?.takeIf(String::isNotBlank) }
        ?.let { raw ->
            if (raw.startsWith("http", ignoreCase = true)) raw
            else {
                val base = ApiConfig.BASE_URL.trimEnd('/')
                val path = raw.let { if (it.startsWith("/")) it else "/$it" }
                "$base$path"
            }
        }

    val cardShape = RoundedCornerShape(20.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(if (!ext.isDark) Modifier.shadow(2.dp, cardShape) else Modifier)
            .clip(cardShape)
            .background(fill)
            .border(1.dp, border, cardShape),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ChatAvatar(
                avatarUrl,
                name,
                48.dp,
                Brush.linearGradient(listOf(cs.primary, cs.secondary)),
            )
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                // A null or blank name falls back to the translated "Unknown student" text, while
                // the avatar still receives the raw name.
                Text(
                    name?.takeIf { it.isNotBlank() } ?: tr("attendance.student_unknown", "Unknown student"),
                    color = ext.inkStrong,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.2).sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Roll number (prefixed with #), class, and group are added only when non-blank,
                // so missing parts leave no stray separators.
                val meta = buildList {
                    rollNo?.takeIf { it.isNotBlank() }?.let { add("#$it") }
                    grade?.takeIf { it.isNotBlank() }?.let { add(it) }
                    section?.takeIf { it.isNotBlank() }?.let { add(it) }
                }
                if (meta.isNotEmpty()) {
                    Spacer(Modifier.height(2.dp))
                    Text(
                        meta.joinToString(" · "),
                        color = ext.inkHint,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            val badgeShape = RoundedCornerShape(12.dp)
            Row(
                Modifier
                    .clip(badgeShape)
                    .background(DangerC.copy(alpha = 0.14f))
                    .border(0.8.dp, DangerC.copy(alpha = 0.35f), badgeShape)
                    .padding(horizontal = 9.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Rounded.Close,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = DangerC,
                )
                Spacer(Modifier.width(3.dp))
                // The absent-row count is passed as the argument to the "%s absent" template.
                Text(
                    tr("attendance.absent_count", "%s absent", studentPresent),
                    color = DangerC,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Each of the seven days becomes a circle whose colour reflects the marks recorded
            // that day.
            last7.forEach { date ->
                val day = rowsByDate[date].orEmpty()
                val allPresent = day.isNotEmpty() && day.all { it.isPresent }
                // This flag is true when the day has records and none of them is present, meaning
                // every mark that day is an absence.
                val noneAbsent = day.isNotEmpty() && day.none { it.isPresent }
                // No record: neutral; all present: success; all absent: danger; mixed: warning
                val statusColor = when {
                    day.isEmpty() -> ext.glassBorder
                    allPresent -> SuccessC
                    noneAbsent -> DangerC
                    else -> WarningC
                }
                // Today gets a gold ring. The 3dp padding sits between the ring and the second
                // clip, so the status fill is drawn inset inside the ring.
                val isToday = date == today
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .then(
                                if (isToday) Modifier.border(1.5.dp, ext.gold, CircleShape) else Modifier,
                            )
                            .padding(if (isToday) 3.dp else 0.dp)
                            .clip(CircleShape)
                            .background(statusColor),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A day with records shows how many records it has, in white on the status
                        // colour; an empty day shows its day-of-month number in a hint colour.
                        Text(
                            if (day.isNotEmpty()) day.size.toString() else date.dayOfMonth.toString(),
                            color = if (day.isNotEmpty()) Color.White else ext.inkHint,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(Modifier.height(3.dp))
                    // The short weekday name is cut to three characters so each strip column stays
                    // narrow in every locale.
                    Text(
                        date.dayOfWeek.getDisplayName(TextStyle.SHORT, locale).take(3),
                        color = if (isToday) ext.gold else ext.inkHint,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }

            // The divider and absence list appear only when there is an absence; otherwise a
            // spacer keeps the card's bottom padding.
            if (absentRows.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Box(Modifier.fillMaxWidth().height(1.dp).background(border))
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    absentRows.forEach { (date, row) ->
                        AbsenceLine(date = date, row = row, locale = locale)
                    }
                }
            } else {
                Spacer(Modifier.height(14.dp))
            }
    }
}

/**
 * One absence entry: a date tile with the short month and day number, then a line with the day and
 * subject, and an optional line with the time and note.
 */
@Composable
private fun AbsenceLine(date: LocalDate, row: TeacherRecordedAttendanceRow, locale: Locale) {
    val ext = MaterialTheme.extended
    Row(verticalAlignment = Alignment.CenterVertically) {
        val dayShape = RoundedCornerShape(10.dp)
        Column(
            Modifier
                .width(46.dp)
                .clip(dayShape)
                .background(DangerC.copy(alpha = 0.12f))
                .border(0.6.dp, DangerC.copy(alpha = 0.30f), dayShape)
                .padding(vertical = 5.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                date.month.getDisplayName(TextStyle.SHORT, locale).uppercase(locale),
                color = DangerC,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
                maxLines = 1,
            )
            Text(
                date.dayOfMonth.toString(),
                color = ext.inkStrong,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black,
            )
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // The date is compared with the current date on each composition, so an entry from
            // today reads "Today" and other entries use dayLabel.
            val dayText = if (date == LocalDate.now()) tr("attendance.today", "Today") else dayLabel(date, locale)
            val subject = row.subjectName?.takeIf { it.isNotBlank() }
            // listOfNotNull drops a missing or blank subject, so the line shows only the day text
            // when there is no subject.
            val line = listOfNotNull(dayText, subject)
            Text(
                line.joinToString(" · "),
                color = ext.inkStrong,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Time of day (HH:mm) taken from the record's timestamp
            val time = row.createdAt?.let { stamp ->
                Regex("[T ](\\d{2}:\\d{2})").find(stamp)?.groupValues?.get(1)
            }?.let { tr("attendance.recorded_at", "Recorded %s", it) }
            // The note is trimmed and dropped if blank, so a whitespace-only note adds no
            // separator.
            val note = row.note?.trim()?.takeIf { it.isNotBlank() }
            // The time and note share one line of up to two visual lines; if both are missing the
            // second line is omitted entirely.
            val details = listOfNotNull(time, note)
            if (details.isNotEmpty()) {
                Text(
                    details.joinToString(" · "),
                    color = ext.inkHint,
                    fontSize = 11.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

private fun initials(name: String?): String {
    val parts = name?.trim().orEmpty().split(Regex("\\s+")).filter { it.isNotEmpty() }
    return when {
        parts.isEmpty() -> "?"
        parts.size >= 2 -> "${parts[0].first().uppercaseChar()}${parts[1].first().uppercaseChar()}"
        else -> parts[0].first().uppercaseChar().toString()
    }
}

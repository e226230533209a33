/*
 * Draws a teacher's class-sessions page in Jetpack Compose. It shows one of two views, depending
 * on the view model's state: a scrolling history of weeks grouped under salary months, or a single
 * week or month period with totals. WeeksScreen reads the ClassSessionWeeksViewModel state, the
 * latest save notice and the device's save diary. It then decides which week and day are open and
 * feeds WeekCard or PeriodCard, which both expand days through DaySection into LessonRow and
 * LiveButton. Taps flow back as plain callbacks: opening a week or day changes remembered UI
 * state, tapping a lesson opens a students sheet, and search, paging and period changes go to the
 * view model.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Today
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.mysalary.data.SalaryMonth
import com.ralvavik.school.features.mysalary.data.SalaryWeeksRules
import com.ralvavik.school.features.mysalary.presentation.salaryMonthName
import com.ralvavik.school.features.sessionattendance.presentation.LateApproval
import com.ralvavik.school.features.sessionattendance.presentation.LateApprovalTag
import com.ralvavik.school.features.sessionattendance.presentation.SessionSavedNotice
import com.ralvavik.school.features.sessiontype.SessionType
import com.ralvavik.school.features.sessiontype.SessionTypeChip
import com.ralvavik.school.features.teacherclasssessions.domain.model.LessonState
import com.ralvavik.school.features.teacherclasssessions.domain.model.PeriodType
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionLesson
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionPeriod
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek
import com.ralvavik.school.features.teachersession.presentation.SessionStudentsSheet
import com.ralvavik.school.localization.tr
import com.ralvavik.school.session.ActiveAccount
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosOrange
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosSegmented
import com.ralvavik.school.ui.theme.extended
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Each ink colour pairs with its Bg colour: the ink is the pill text and the Bg the pill fill,
 * amber for missing lessons and violet for leave.
 */
val MissingInk = Color(0xFFB45309)
val MissingBg = Color(0xFFFEF3C7)
val LeaveInk = Color(0xFF7C3AED)
val LeaveBg = Color(0xFFEDE9FE)
val Navy = Color(0xFF1E3A8A)

/** Opens a live lesson; null hides the live button. */
val LocalOpenLive = staticCompositionLocalOf<(() -> Unit)?> { null }

/**
 * Tile colours for PeriodTiles; each tile's background is the same colour at low alpha (0.12
 * light, 0.18 dark).
 */
val TileGreen = Color(0xFF16A34A)
val TileBlue = Color(0xFF2563EB)
val TileRed = Color(0xFFDC2626)

/**
 * Chooses between the old screen and the weeks screen on every state change. The live-lesson
 * callback is provided as LocalOpenLive only around the weeks screen, so a LiveButton reached from
 * here finds it, and a null callback hides every live button.
 */
@Composable
fun TeacherClassSessionsScreen(
    onBack: () -> Unit,
    model: ClassSessionWeeksViewModel = hiltViewModel(),
    onOpenLive: (() -> Unit)?,
) {
    val state = model.state.collectAsState()
    if (state.value.useOldScreen) {
        OldClassSessionsScreen(onBack)
    } else {
        CompositionLocalProvider(LocalOpenLive provides onOpenLive) {
            WeeksScreen(state.value, model, onBack)
        }
    }
}

/**
 * Turns the view model state into the page. It works out which date counts as today, which week
 * and day start open, how weeks group into salary months, and which locally saved lessons the
 * server does not list. It then lays everything out in one LazyColumn whose item order must match
 * the index arithmetic in the scroll effect below.
 */
@Composable
fun WeeksScreen(
    state: WeeksUiState,
    model: ClassSessionWeeksViewModel,
    onBack: () -> Unit,
) {
    val colors = extended
    val savedNotice by SessionSavedNotice.text.collectAsState()
    // A fresh save means the figures on this page are out of date.
    LaunchedEffect(savedNotice) { if (savedNotice != null) model.load() }
    // Whether the page was opened with a save notice showing; read once.
    val openedAfterSave = remember { savedNotice != null }
    // Keyed on presence, not text, so the four-second timer starts when a notice appears and a
    // different text replacing it meanwhile does not restart the wait.
    LaunchedEffect(savedNotice != null) {
        if (savedNotice != null) {
            delay(4_000)
            SessionSavedNotice.text.value = null
        }
    }
    val diaryLines by SaveDiary.lines.collectAsState()
    // Starts open when a query is already set, so a kept search stays visible after returning to
    // the page.
    var searchVisible by remember { mutableStateOf(state.query.length > 0) }
    // Null means no choice yet, so the default open week is derived below; OpenState(null, null)
    // is an explicit "all collapsed".
    var openWeek by remember { mutableStateOf<OpenState?>(null) }
    // The lesson the teacher tapped, with the date of its day, shown in the students sheet.
    var openSheet by remember { mutableStateOf<Pair<SessionLesson, LocalDate>?>(null) }
    // The sheet needs a session id, so a lesson without one opens nothing. The title reads like
    // "Lesson 3 · Maths · 09:00 – 09:45", and the subtitle joins the trimmed class name, if any,
    // with the full day name.
    openSheet?.let { (lesson, day) ->
        val id = lesson.sessionId
        if (id != null) {
            val number = lesson.number?.let { tr("tsummary.d_lesson_n", "Lesson %d", it) }
            val title = listOfNotNull(number, subjectOf(lesson), timesOf(lesson)).joinToString(" · ")
            val subject = subjectOf(lesson)
            val className = lesson.className?.trim()?.takeIf { it.isNotEmpty() }
            val subtitle = listOfNotNull(className, dayFull(day)).joinToString("  ·  ")
            SessionStudentsSheet(id, title, subtitle, { openSheet = null }, subject, null)
        }
    }
    val data = state.data
    val periodMode = state.periodMode
    val period = if (periodMode) state.period else null
    // A copy kept for offline use may be older than today; then the real date is used.
    val recordedToday = if (periodMode) period?.today else data?.today
    // Example: a cached copy recorded Monday as today and is opened on Wednesday, so today becomes
    // Wednesday. Fresh data keeps its own date even if it differs from the device clock.
    val today = if (recordedToday != null) {
        val now = LocalDate.now()
        if (state.fromCache && now.isAfter(recordedToday)) now else recordedToday
    } else {
        LocalDate.now()
    }
    // Period mode only ever holds the single week object of the current period. History mode holds
    // every loaded week, and an empty list while loading.
    val allWeeks: List<SessionWeek> = if (periodMode) listOfNotNull(period?.week) else data?.weeks ?: emptyList()
    // True once the data for the current mode has arrived; until then history mode shows a
    // spinner.
    val historyReady = if (periodMode) period != null else data != null
    val searching = state.query.isNotBlank()
    val weeks = searchWeeks(allWeeks, state.query)

    // Remembers the day the teacher opened or closed in a period, tagged with the period's key. A
    // second value of null records that every day was closed.
    var periodPick by remember { mutableStateOf<Pair<String, LocalDate?>?>(null) }
    val periodKey = period?.let { "${it.type}:${it.week.start}" }
    val periodOpenDay: LocalDate? = if (period != null) {
        // A pick made under another period type or start is ignored. Switching from week to month,
        // or shifting the period, falls back to the default day.
        val picked = periodPick?.takeIf { it.first == periodKey }
        if (picked != null) {
            picked.second
        } else {
            // Right after a save, today is opened if it has lessons, so the teacher sees the
            // lesson just saved. Otherwise dayToOpen chooses.
            today.takeIf { openedAfterSave && listedDays(period.week).any { it.date == today && it.lessons.isNotEmpty() } }
                ?: dayToOpen(period.week, today)
        }
    } else {
        null
    }

    val salaryMonths = if (periodMode) null else state.salaryMonths
    // Recomputed only when the filtered weeks or the salary months change. Without salary months,
    // or in period mode, everything sits in one group with no header.
    val groups: List<Pair<SalaryMonth?, List<SessionWeek>>> = remember(weeks, salaryMonths) {
        if (salaryMonths == null) {
            listOf(Pair(null, weeks))
        } else {
            val grouped = ArrayList<Pair<SalaryMonth?, MutableList<SessionWeek>>>()
            for (week in weeks) {
                // A week belongs to the salary month that holds its Thursday.
                val thursday = week.start.with(TemporalAdjusters.nextOrSame(DayOfWeek.THURSDAY))
                // Falls back to the week's start when no salary month holds the Thursday; the
                // result may still be null, which gives a group without a header.
                val month = SalaryWeeksRules.monthOf(thursday, salaryMonths)
                    ?: SalaryWeeksRules.monthOf(week.start, salaryMonths)
                // Only consecutive weeks merge, so a month that reappears after another month's
                // weeks starts a new group. Example: weeks in months A, A, B give two groups of
                // two and one.
                if (grouped.isNotEmpty() && grouped.last().first == month) {
                    grouped.last().second.add(week)
                } else {
                    grouped.add(Pair(month, mutableListOf(week)))
                }
            }
            grouped
        }
    }

    // Default when nothing has been chosen: the week whose start is today's sundayOf, otherwise
    // the first loaded week, with the same just-saved rule for the day as in period mode.
    val open = openWeek ?: run {
        val week = allWeeks.firstOrNull { it.start == sundayOf(today) } ?: allWeeks.firstOrNull()
        if (week == null) {
            OpenState(null, null)
        } else {
            val day = today.takeIf { openedAfterSave && listedDays(week).any { it.date == today && it.lessons.isNotEmpty() } }
            OpenState(week.start, day ?: dayToOpen(week, today))
        }
    }
    // Gates the Today button, which only appears when the loaded weeks include today's week.
    val currentWeek = allWeeks.firstOrNull { it.start == sundayOf(today) }

    // Lessons this device saved in the loaded range that the server doesn't list.
    val notOnServer: List<String> = remember(diaryLines, data, period, state.fromCache) {
        // Skipped while loading or showing a cached copy, so an old offline copy never reports
        // fresh saves as unknown to the server.
        if (historyReady && !state.fromCache) {
            // A missing account id becomes 0, which fails the check below and yields no notice.
            val userId = ActiveAccount.id ?: 0
            if (allWeeks.isNotEmpty() && userId > 0) {
                val from = allWeeks.minOf { it.start }.toString()
                val to = allWeeks.maxOf { it.end }.toString()
                // Off days count too, so a lesson the server lists on a day off is not reported.
                val known = allWeeks.flatMap { week ->
                    (week.days + week.offDays).flatMap { day -> day.lessons.mapNotNull { it.sessionId } }
                }.toSet()
                // A diary line counts only for this user, only as a successful lesson save with a
                // positive session id the server doesn't list, and only when its lesson date falls
                // in the loaded range.
                diaryLines.filter { line ->
                    line.optInt("_user") == userId && line.optString("kind") == "lesson" &&
                        line.optString("result") == "ok" && line.optInt("sessionId") > 0 &&
                        !known.contains(line.optInt("sessionId")) &&
                        line.optString("lessonDate").let { it.isNotEmpty() && it >= from && it <= to }
                }.map { line ->
                    val label = line.optString("_label").takeIf { it.isNotBlank() }
                    // Each entry reads "label · date", or just the date without a label; distinct
                    // drops repeats from saving the same lesson more than once.
                    listOfNotNull(label, line.optString("lessonDate")).joinToString(" · ")
                }.distinct()
            } else {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    val listState = rememberLazyListState()
    var scrollTarget by remember { mutableStateOf<LocalDate?>(null) }
    // Items above the first week: the title row plus each notice that is showing.
    val headerCount = (if (savedNotice != null) 1 else 0) + 1 + (if (searchVisible) 1 else 0) +
        (if (state.fromCache) 1 else 0) + (if (notOnServer.isNotEmpty()) 1 else 0)
    // Walks the same items the list emits: headerCount rows, then per group a header row when it
    // has a month, then its weeks. Example: the title plus the search field give headerCount 2,
    // the month header sits at index 2, and a target in that month's second week scrolls to item
    // 4.
    LaunchedEffect(scrollTarget) {
        val target = scrollTarget ?: return@LaunchedEffect
        var index = headerCount
        for ((month, groupWeeks) in groups) {
            if (month != null) index++
            val at = groupWeeks.indexOfFirst { !target.isBefore(it.start) && !target.isAfter(it.end) }
            if (at >= 0) {
                listState.animateScrollToItem(index + at)
                break
            }
            index += groupWeeks.size
        }
        // Cleared afterwards, so tapping Today again sets a new key and scrolls again.
        scrollTarget = null
    }

    IosPage(null) {
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            item {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, null, tint = colors.inkStrong)
                    }
                    Text(
                        tr("m.tcs.title", "Class sessions"), Modifier.weight(1f),
                        color = colors.inkStrong, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 1,
                    )
                    // Hidden in period mode, where the arrows move the period instead.
                    if (currentWeek != null && !periodMode) {
                        IconButton(onClick = {
                            openWeek = OpenState(currentWeek.start, dayToOpen(currentWeek, today))
                            scrollTarget = today
                        }) {
                            Icon(Icons.Rounded.Today, null, tint = colors.inkMid)
                        }
                    }
                    IconButton(onClick = { searchVisible = !searchVisible }) {
                        Icon(Icons.Rounded.Search, null, tint = colors.inkMid)
                    }
                }
            }
            savedNotice?.let { notice ->
                item {
                    Text(
                        notice, Modifier.padding(horizontal = 18.dp, vertical = 6.dp),
                        color = DoneGreen, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            if (searchVisible) {
                item {
                    OutlinedTextField(
                        value = state.query,
                        onValueChange = { model.setQuery(it) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 6.dp),
                        singleLine = true,
                    )
                }
            }
            if (state.fromCache) {
                item {
                    Text(
                        tr("m.tcs.offline_copy", "Showing a saved copy"),
                        Modifier.padding(horizontal = 18.dp, vertical = 6.dp),
                        color = colors.inkSub, fontSize = 14.sp,
                    )
                }
            }
            if (notOnServer.isNotEmpty()) {
                item { NotOnServerCard(notOnServer) }
            }
            // Period mode shows the period bar and one card and never the older-weeks footer.
            if (periodMode) {
                item {
                    PeriodBar(
                        period?.type ?: PeriodType.WEEK, period, today,
                        { model.setPeriodType(it) },
                        { model.shiftPeriod(-1) },
                        { model.shiftPeriod(1) },
                    )
                }
                // The search filter may remove the period's week, in which case no card is drawn.
                val week = weeks.firstOrNull()
                if (period != null && week != null) {
                    item {
                        PeriodCard(
                            week, today, period.type == PeriodType.MONTH, periodOpenDay, searching,
                            { day -> periodKey?.let { periodPick = Pair(it, day) } },
                            { lesson, day -> openSheet = Pair(lesson, day) },
                        )
                    }
                }
            } else if (!historyReady) {
                item {
                    Box(Modifier.fillMaxWidth().padding(top = 80.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = IosOrange)
                    }
                }
            } else {
                for ((month, groupWeeks) in groups) {
                    if (month != null) {
                        item { SalaryMonthHeader(month, groupWeeks) }
                    }
                    // Keys use the week's start, so each start date must appear only once in the
                    // list.
                    items(groupWeeks, key = { it.start.toString() }) { week ->
                        val expanded = searching || open.week == week.start
                        WeekCard(
                            week, month, today, expanded, open.day, searching,
                            onToggle = {
                                openWeek = if (expanded) OpenState(null, null)
                                else OpenState(week.start, dayToOpen(week, today))
                            },
                            onOpenDay = { day -> openWeek = OpenState(week.start, day) },
                            onLesson = { lesson, day -> openSheet = Pair(lesson, day) },
                        )
                    }
                }
                // The footer's tap is ignored while older weeks are loading, and a failure shows
                // text above it.
                item { ShowOlderWeeks(state.loadingOlder, state.olderFailed) { model.loadOlder() } }
            }
            item { Spacer(Modifier.height(16.dp)) }
        }
    }
}

// ── Period ───────────────────────────────────────────────────────────────

@Composable
fun PeriodBar(
    type: PeriodType,
    period: SessionPeriod?,
    today: LocalDate,
    onType: (PeriodType) -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit,
) {
    // Switches between week and month and steps backwards and forwards through periods, showing
    // the current range in between.
    val colors = extended
    Column(Modifier.padding(start = 18.dp, top = 8.dp, end = 18.dp)) {
        // Segment index 0 is week and 1 is month; any index other than 1 maps back to week.
        IosSegmented(
            listOf(tr("m.tcs.period_week", "Week"), tr("m.tcs.period_month", "Month")),
            if (type == PeriodType.MONTH) 1 else 0,
            { onType(if (it == 1) PeriodType.MONTH else PeriodType.WEEK) },
        )
        Spacer(Modifier.height(12.dp))
        IosCard(Modifier, 26.dp, 18.dp) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PeriodArrow(Icons.Rounded.ChevronLeft, tr("m.tcs.prev", "Previous"), period != null, onPrev)
                Text(
                    period?.let { ltr("${it.week.start} – ${it.week.end}") } ?: "",
                    Modifier.weight(1f),
                    color = colors.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center, maxLines = 1,
                )
                // Next is enabled only while the period ends before today, so the teacher can't
                // step into the future; both arrows are off until a period loads.
                PeriodArrow(
                    Icons.Rounded.ChevronRight, tr("m.tcs.next", "Next"),
                    period != null && period.week.end.isBefore(today), onNext,
                )
            }
        }
    }
}

/**
 * A disabled arrow drops its click handler and dims its icon. It still carries the label as its
 * content description for accessibility.
 */
@Composable
fun PeriodArrow(icon: ImageVector, label: String, enabled: Boolean, onClick: () -> Unit) {
    val colors = extended
    Box(
        Modifier.size(40.dp)
            .clip(CircleShape)
            .background(if (colors.isDark) colors.cardMuted else Color(0xFFEEF1F6))
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon, null, Modifier.size(24.dp),
            tint = if (enabled) colors.inkMid else colors.inkSub.copy(alpha = 0.35f),
        )
    }
}

/**
 * Draws the chosen period's totals, its listed days and an optional fold of days off. It shows a
 * progress bar with a today marker only for a month.
 */
@Composable
fun PeriodCard(
    week: SessionWeek,
    today: LocalDate,
    isMonth: Boolean,
    openDay: LocalDate?,
    searching: Boolean,
    onOpenDay: (LocalDate?) -> Unit,
    onLesson: (SessionLesson, LocalDate) -> Unit,
) {
    // Reset to folded whenever the period type or start changes, so days off don't stay open after
    // paging.
    var showOffDays by remember(isMonth, week.start) { mutableStateOf(false) }
    IosCard(Modifier.padding(start = 18.dp, top = 12.dp, end = 18.dp), 24.dp, 0.dp) {
        Column {
            val totals = periodTotals(week, today)
            Column(Modifier.padding(16.dp)) {
                PeriodTiles(totals, isMonth)
                if (isMonth) {
                    Spacer(Modifier.height(12.dp))
                    MonthProgress(totals)
                }
            }
            listedDays(week).forEach { day ->
                DaySection(
                    day, searching || day.date == openDay,
                    { onOpenDay(if (day.date == openDay) null else day.date) },
                    onLesson,
                )
            }
            if (week.offDays.isNotEmpty()) {
                FoldRow(
                    tr("m.tcs.days_off", "Days off"), "", ltr(week.offDays.size.toString()),
                    muted = true, first = false, onClick = { showOffDays = !showOffDays },
                )
                if (showOffDays) {
                    week.offDays.forEach { day ->
                        DaySection(
                            day, searching || day.date == openDay,
                            { onOpenDay(if (day.date == openDay) null else day.date) },
                            onLesson,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Four equal-width tiles: saved, due so far, missing, and a total whose label depends on whether a
 * week or a month is shown.
 */
@Composable
fun PeriodTiles(totals: PeriodTotals, isMonth: Boolean) {
    val colors = extended
    val alpha = if (colors.isDark) 0.18f else 0.12f
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Tile(totals.saved, tr("m.tcs.tile_saved", "Saved"), TileGreen, TileGreen.copy(alpha = alpha), Modifier.weight(1f))
        Tile(totals.due, tr("m.tcs.tile_due", "Due so far"), TileBlue, TileBlue.copy(alpha = alpha), Modifier.weight(1f))
        Tile(totals.missing, tr("m.tcs.tile_missing", "Missing"), TileRed, TileRed.copy(alpha = alpha), Modifier.weight(1f))
        val totalLabel = if (isMonth) tr("m.tcs.tile_month_total", "Month total")
        else tr("m.tcs.tile_week_total", "Week total")
        Tile(
            totals.total, totalLabel, colors.inkStrong,
            colors.inkSub.copy(alpha = if (colors.isDark) 0.18f else 0.1f), Modifier.weight(1f),
        )
    }
}

/**
 * Shows one number over one label. Numbers are wrapped with ltr so digits keep their order in
 * right-to-left layouts.
 */
@Composable
fun Tile(value: Int, label: String, ink: Color, bg: Color, modifier: Modifier) {
    Column(
        modifier.clip(RoundedCornerShape(12.dp)).background(bg).padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(ltr(value.toString()), color = ink, fontSize = 20.sp, fontWeight = FontWeight.Black, maxLines = 1)
        Text(
            label, color = extended.inkSub, fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
    }
}

/**
 * Draws a progress bar filled to totals.fill, a thin marker at totals.mark for today, and a
 * caption. Both values are treated as fractions from 0 to 1 of the bar's width.
 */
@Composable
fun MonthProgress(totals: PeriodTotals) {
    val colors = extended
    val track = colors.inkSub.copy(alpha = 0.18f)
    Box(Modifier.fillMaxWidth().height(14.dp)) {
        Box(
            Modifier.fillMaxWidth().height(10.dp).align(Alignment.Center)
                .clip(RoundedCornerShape(6.dp)).background(track),
        ) {
            // An empty fill draws no green box at all.
            if (totals.fill > 0f) {
                Box(
                    Modifier.fillMaxWidth(totals.fill).fillMaxHeight()
                        .clip(RoundedCornerShape(6.dp)).background(IosGreen),
                )
            }
        }
        // Today's marker along the bar.
        val mark = totals.mark
        if (mark != null) {
            Row(Modifier.fillMaxSize()) {
                // Weights place the marker: for a mark of 0.25 the spacers take 0.25 and 0.75, so
                // the marker sits a quarter of the way along. A spacer is skipped at the ends
                // because Compose rejects a weight of zero.
                if (mark > 0f) Spacer(Modifier.weight(mark))
                Box(Modifier.width(2.dp).fillMaxHeight().background(colors.inkStrong))
                if (mark < 1f) Spacer(Modifier.weight(1f - mark))
            }
        }
    }
    Spacer(Modifier.height(4.dp))
    Row(Modifier.fillMaxWidth()) {
        val progress = tr(
            "m.tcs.progress", "%s / %s lessons · %s%%",
            ltr(totals.saved.toString()), ltr(totals.total.toString()), ltr(totals.percent.toString()),
        )
        // Extra lessons are appended only when there is at least one, e.g. "12 / 20 lessons · 60%
        // · +2 extra".
        val extra = if (totals.extra > 0) " · " + tr("m.tcs.plus_extra", "+%s extra", totals.extra) else ""
        Text(
            progress + extra, Modifier.weight(1f), color = colors.inkSub, fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        // The "still to come" count only shows when today falls inside the bar.
        if (totals.mark != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                tr("m.tcs.still_to_come", "Today ▲ · %s still to come", ltr(totals.toCome.toString())),
                color = colors.inkSub, fontSize = 12.sp, maxLines = 1,
            )
        }
    }
}

// ── Weeks ────────────────────────────────────────────────────────────────

@Composable
fun SalaryMonthHeader(month: SalaryMonth, weeks: List<SessionWeek>) {
    // The title counts the salary month's own weeks, while the figures on the right sum done and
    // expected-to-date over the weeks in this group, which searching may have reduced.
    val colors = extended
    Row(
        Modifier.fillMaxWidth().padding(start = 22.dp, top = 22.dp, end = 22.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val title = tr("cs.month.header", "%s salary · %s weeks", salaryMonthName(month), month.weeks.toString())
        Text(
            title, Modifier.weight(1f), color = colors.inkStrong, fontSize = 17.sp,
            fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        Spacer(Modifier.width(8.dp))
        val done = weeks.sumOf { it.done }
        val expectedToDate = weeks.sumOf { it.expectedToDate }
        Text(
            ltr("$done / $expectedToDate"), color = colors.inkSub, fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold, maxLines = 1,
        )
    }
}

/**
 * Shows one week's header with a done / expected-to-date pill. Collapsed, it shows a strip of day
 * bars; expanded, it shows each listed day as a DaySection.
 */
@Composable
fun WeekCard(
    week: SessionWeek,
    month: SalaryMonth?,
    today: LocalDate,
    expanded: Boolean,
    openDay: LocalDate?,
    searching: Boolean,
    onToggle: () -> Unit,
    onOpenDay: (LocalDate?) -> Unit,
    onLesson: (SessionLesson, LocalDate) -> Unit,
) {
    val colors = extended
    IosCard(Modifier.padding(start = 18.dp, top = 12.dp, end = 18.dp), 24.dp, 0.dp) {
        Column {
            // Complete needs at least one lesson due, so a week with nothing due yet stays grey
            // rather than green.
            val complete = week.expectedToDate > 0 && week.done >= week.expectedToDate
            FoldRow(
                ltr("${week.start} – ${week.end}"),
                lessonsText(week.expected),
                ltr("${week.done} / ${week.expectedToDate}"),
                pillInk = if (week.missing > 0) MissingInk else if (complete) DoneGreen else null,
                pillBg = if (week.missing > 0) MissingBg else if (complete) DoneGreenBg else null,
                muted = week.start.isAfter(today),
                first = true,
                onClick = if (searching) null else onToggle,
            )
            if (!expanded) {
                Row(
                    Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The collapsed strip uses only week.days, so days off don't get a segment.
                    week.days.forEach { DaySegment(it, Modifier.weight(1f)) }
                }
            } else {
                listedDays(week).forEach { day ->
                    DaySection(
                        day, searching || day.date == openDay,
                        { onOpenDay(if (day.date == openDay) null else day.date) },
                        onLesson,
                    )
                }
            }
        }
    }
}

/**
 * Draws a tappable header row with a title, an ellipsised subtitle and a pill. A hairline is drawn
 * above every row except the first of its card, and a null onClick makes the row inert.
 */
@Composable
fun FoldRow(
    title: String,
    subtitle: String,
    pill: String,
    pillInk: Color? = null,
    pillBg: Color? = null,
    muted: Boolean,
    first: Boolean,
    onClick: (() -> Unit)?,
) {
    val colors = extended
    if (!first) Hairline(0.dp)
    var modifier = Modifier.fillMaxWidth()
    if (onClick != null) modifier = modifier.clickable(onClick = onClick)
    Row(modifier.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            title, color = if (muted) colors.inkSub else colors.inkStrong, fontSize = 18.sp,
            fontWeight = FontWeight.Bold, maxLines = 1,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            subtitle, Modifier.weight(1f), color = colors.inkSub, fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        // Without explicit colours the pill falls back to grey ink on a faint grey fill.
        Pill(pill, pillInk ?: colors.inkSub, pillBg ?: colors.inkSub.copy(alpha = 0.12f))
    }
}

/**
 * Draws one day's bar in the collapsed week strip. Example: 2 of 4 done gives a half green bar, 5
 * of 4 is capped at full, and any missing lesson fills the bar orange regardless of the count.
 */
@Composable
fun DaySegment(day: SessionDay, modifier: Modifier) {
    val colors = extended
    val bar = when {
        day.missing > 0 -> DayBar(BarKind.MISSING, 1f)
        day.expected > 0 && day.done > 0 ->
            DayBar(BarKind.DONE, (day.done.toFloat() / day.expected).coerceAtMost(1f))
        else -> DayBar(BarKind.NOT_DUE, 0f)
    }
    Box(modifier.height(7.dp).clip(RoundedCornerShape(4.dp)).background(colors.inkSub.copy(alpha = 0.25f))) {
        if (bar.fill > 0f) {
            val color = if (bar.kind == BarKind.MISSING) IosOrange else IosGreen
            Box(
                Modifier.fillMaxWidth(bar.fill).fillMaxHeight()
                    .clip(RoundedCornerShape(4.dp)).background(color),
            )
        }
    }
}

// ── Day section ──────────────────────────────────────────────────────────

@Composable
fun DaySection(
    day: SessionDay,
    expanded: Boolean,
    onToggle: () -> Unit,
    onLesson: (SessionLesson, LocalDate) -> Unit,
    first: Boolean = false,
) {
    // Shows a tappable day header with a done / expected pill. When expanded it lists that day's
    // lessons, each followed by its optional live button.
    val colors = extended
    if (!first) Hairline(0.dp)
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            dayFull(day.date), color = colors.inkStrong, fontSize = 18.sp,
            fontWeight = FontWeight.Bold, maxLines = 1,
        )
        Spacer(Modifier.width(8.dp))
        // The short date is always formatted with English month names, such as "3 Mar", whatever
        // the app language.
        Text(
            day.date.format(DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)), Modifier.weight(1f),
            color = colors.inkSub, fontSize = 15.sp, maxLines = 1,
        )
        // Days with nothing expected show no pill; otherwise amber for missing, green once done
        // reaches the expected count, and grey in between.
        if (day.expected > 0) {
            val label = ltr("${day.done} / ${day.expected}")
            when {
                day.missing > 0 -> Pill(label, MissingInk, MissingBg)
                day.done >= day.expected -> Pill(label, DoneGreen, DoneGreenBg)
                else -> Pill(label, colors.inkSub, colors.inkSub.copy(alpha = 0.12f))
            }
        }
        Spacer(Modifier.width(4.dp))
        Chevron(expanded)
    }
    if (expanded) {
        if (day.lessons.isEmpty()) {
            Text(
                tr("tsummary.d_no_lessons", "No lessons in the timetable for this day."),
                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 14.dp),
                color = colors.inkSub, fontSize = 15.sp,
            )
        }
        day.lessons.forEachIndexed { index, lesson ->
            if (index > 0) Hairline(74.dp)
            LessonRow(lesson) { onLesson(lesson, day.date) }
            LiveButton(lesson, day.date)
        }
    }
}

/**
 * Draws one lesson with its subject icon, class, number, times and a saved-at line. It adds
 * counts, a session type chip, this device's save receipt and a note when present, with a status
 * mark on the right. The row is tappable only when the lesson has a session id, since the students
 * sheet needs one.
 */
@Composable
fun LessonRow(lesson: SessionLesson, onClick: () -> Unit) {
    val saves by MySaves.data.collectAsState()
    val receipt = lesson.sessionId?.let { MySaves.receiptForSession(saves, it) }
    val colors = extended
    val subject = subjectOf(lesson)
    val className = lesson.className?.trim()?.takeIf { it.isNotEmpty() }
    // The gradient is chosen from the subject and the class name joined by "|", with an empty
    // class name when none is set.
    val (from, to) = subjectGradient(subject + "|" + (className ?: ""))
    var modifier = Modifier.fillMaxWidth()
    if (lesson.sessionId != null) modifier = modifier.clickable(onClick = onClick)
    Row(modifier.padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(44.dp).clip(RoundedCornerShape(13.dp)).background(Brush.linearGradient(listOf(from, to))),
            contentAlignment = Alignment.Center,
        ) {
            Icon(subjectIcon(subject), null, Modifier.size(22.dp), tint = Color.White)
        }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(
                listOfNotNull(subject, className).joinToString(" · "), color = colors.inkStrong,
                fontSize = 19.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1,
            )
            val number = lesson.number?.let { tr("tsummary.d_lesson_n", "Lesson %d", it) }
            // With neither a number nor times the line shows "--:--" instead of being empty.
            val meta = listOfNotNull(number, timesOf(lesson)).joinToString(" · ").ifBlank { "--:--" }
            Text(meta, color = colors.inkSub, fontSize = 15.5.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)

            val savedFormat = tr("tcs.saved_at", "Saved %s")
            val sentFormat = tr("tcs.sent_at", "Sent %s")
            val lateFormat = tr("tcs.saved_late", "%s late")
            val editedFormat = tr("tcs.edited_at", "edited %s")
            val byFormat = tr("tcs.saved_by", "by %s")
            val hoursFormat = tr("tcs.dur_h", "%s h")
            val minutesFormat = tr("tcs.dur_min", "%s min")
            val savedAt = lesson.savedAt
            val line: SavedLine? = if (savedAt == null) {
                null
            } else {
                // A late status of "pending", in any case and with spaces trimmed, changes the
                // first word from saved to sent.
                val status = lesson.lateStatus?.trim()?.lowercase(Locale.ROOT)
                val parts = mutableListOf(
                    fill(if (status == "pending") sentFormat else savedFormat, savedAt.format(SAVED_CLOCK)),
                )
                val lateMinutes = lesson.lateMinutes
                // Only more than 15 minutes counts as late, which also guarantees lateMinutes is
                // non-null for the non-null assertion below.
                val late = (lateMinutes ?: 0) > 15
                if (late) {
                    val minutes = lateMinutes!!.coerceAtLeast(0)
                    // Example: 135 minutes gives 2 h and 15 remaining, shown as "2 h 15 min late".
                    // 60 gives "1 h", and 20 gives "20 min".
                    val hours = minutes / 60
                    val rest = minutes % 60
                    var duration = if (hours == 0) fill(minutesFormat, minutes.toString())
                    else fill(hoursFormat, hours.toString())
                    if (hours != 0 && rest != 0) duration = duration + " " + fill(minutesFormat, rest.toString())
                    parts.add(fill(lateFormat, duration))
                }
                lesson.editedAt?.let { parts.add(fill(editedFormat, it.format(SAVED_CLOCK))) }
                lesson.savedBy?.trim()?.takeIf { it.isNotEmpty() }?.let { parts.add(fill(byFormat, it)) }
                SavedLine(parts.joinToString(" · "), late)
            }
            // A late save turns the whole line amber and semi-bold.
            if (line != null) {
                Text(
                    "🕒 " + line.text, color = if (line.late) MissingInk else colors.inkSub, fontSize = 13.5.sp,
                    fontWeight = if (line.late) FontWeight.SemiBold else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis, maxLines = 2,
                )
            }
            lesson.counts?.let { CountsLine(it) }
            // Ordinary lessons get no chip; any other session type shows its chip with note and
            // text.
            if (lesson.sessionType != SessionType.LESSON) {
                SessionTypeChip(
                    lesson.sessionType, lesson.sessionTypeNote, Modifier.padding(top = 3.dp), lesson.sessionTypeText,
                )
            }
            if (receipt != null) {
                Text(
                    "✓ #$receipt", color = IosGreen, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace, maxLines = 1,
                )
            }
            val note = lesson.note?.trim()?.takeIf { it.isNotEmpty() }
            if (note != null) {
                Text(note, color = colors.inkSub, fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            }
        }
        Spacer(Modifier.width(10.dp))
        // A late approval status takes the place of the lesson state mark.
        val approval = LateApproval.of(lesson.lateStatus)
        if (approval != null) {
            LateApprovalTag(approval)
        } else {
            when (lesson.state) {
                LessonState.SAVED -> SavedTick()
                LessonState.MISSING -> Pill(tr("m.tcs.not_saved", "Not saved"), MissingInk, MissingBg)
                LessonState.UPCOMING -> {
                    val inkSub = colors.inkSub
                    Pill(tr("tsummary.d_upcoming", "Remaining"), inkSub, inkSub.copy(alpha = 0.12f))
                }
                LessonState.LEAVE -> Pill(tr("tsummary.on_leave", "On leave"), LeaveInk, LeaveBg)
                // An extra lesson shows both the Extra pill and the saved tick.
                LessonState.EXTRA -> {
                    val inkSub = colors.inkSub
                    Pill(tr("tsummary.d_extra_short", "Extra"), inkSub, inkSub.copy(alpha = 0.12f))
                    Spacer(Modifier.width(6.dp))
                    SavedTick()
                }
            }
        }
    }
}

/**
 * Shows a start or rejoin button under a lesson when the screen was given a live callback and the
 * lesson has a class group and subject. It also needs either a running live lesson or permission
 * to start one.
 */
@Composable
fun LiveButton(lesson: SessionLesson, date: LocalDate) {
    val openLive = LocalOpenLive.current ?: return
    val classGroupId = lesson.classGroupId ?: return
    val subjectId = lesson.subjectId ?: return
    // A live lesson id counts only while liveIsLive is set, so a stale id falls back to starting a
    // new lesson.
    val liveLessonId = lesson.liveLessonId?.takeIf { lesson.liveIsLive }
    if (liveLessonId == null && !lesson.liveCanStart) return
    val red = Color(0xFFE5484D)
    Row(
        Modifier.padding(start = 74.dp, end = 16.dp, bottom = 12.dp)
            .clip(RoundedCornerShape(50))
            .background(red.copy(alpha = 0.1f))
            .clickable {
                // The lesson's ids go to LiveLaunch before the live screen is opened; with a null
                // live lesson id the request describes a new lesson.
                LiveLaunch.request(liveLessonId, classGroupId, subjectId)
                openLive()
            }
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val label = if (liveLessonId != null) tr("ll.rejoin", "Back to the live lesson")
        else tr("live.start", "Start live lesson")
        Text("● $label", color = red, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

// ── Pieces ───────────────────────────────────────────────────────────────

@Composable
fun Chevron(expanded: Boolean) {
    Icon(
        if (expanded) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore, null,
        Modifier.size(24.dp), tint = extended.inkSub,
    )
}

/**
 * A one-pixel-tall divider starting after the given indent, stronger in dark mode.
 */
@Composable
fun Hairline(indent: Dp) {
    val colors = extended
    Box(
        Modifier.fillMaxWidth().padding(start = indent).height(1.dp)
            .background(Color(0xFF3C3C43).copy(alpha = if (colors.isDark) 0.35f else 0.1f)),
    )
}

/**
 * Rounded label with a coloured fill, used for every count and status badge here.
 */
@Composable
fun Pill(text: String, ink: Color, bg: Color) {
    Text(
        text,
        Modifier.clip(RoundedCornerShape(50)).background(bg).padding(horizontal = 10.dp, vertical = 3.dp),
        color = ink, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1,
    )
}

/**
 * Green circle with a white check, used for saved and extra lessons.
 */
@Composable
fun SavedTick() {
    Box(
        Modifier.size(26.dp).clip(CircleShape).background(IosGreen),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Rounded.Check, null, Modifier.size(17.dp), tint = Color.White)
    }
}

// ── Notices ──────────────────────────────────────────────────────────────

@Composable
fun NotOnServerCard(labels: List<String>) {
    // Heads the list with a lesson count in amber, then shows each lesson's "label · date" text on
    // its own line.
    IosCard(Modifier.padding(horizontal = 18.dp, vertical = 6.dp), 20.dp, 14.dp) {
        Column {
            Text(lessonsText(labels.size), color = MissingInk, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            labels.forEach {
                Text(
                    it, color = extended.inkSub, fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
            }
        }
    }
}

/**
 * Footer that loads older weeks. While loading it shows a small spinner and passes no click
 * handler; after a failure it shows an error above the card.
 */
@Composable
fun ShowOlderWeeks(loading: Boolean, failed: Boolean, onClick: () -> Unit) {
    val colors = extended
    Column(
        Modifier.fillMaxWidth().padding(start = 18.dp, top = 14.dp, end = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (failed) {
            Text(
                tr("m2.dd98453f", "Couldn't load sessions"), Modifier.padding(bottom = 8.dp),
                color = MissingInk, fontSize = 15.sp,
            )
        }
        IosCard(Modifier, 24.dp, 0.dp, if (loading) null else onClick) {
            Box(Modifier.fillMaxWidth().padding(vertical = 14.dp), contentAlignment = Alignment.Center) {
                if (loading) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = colors.inkSub, strokeWidth = 2.dp)
                } else {
                    Text(
                        tr("m.tcs.show_older", "Show older weeks"), color = colors.inkMid,
                        fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * Exactly one gives the singular text; every other count, including zero, uses the plural with the
 * number wrapped by ltr.
 */
@Composable
private fun lessonsText(n: Int): String =
    if (n == 1) tr("m.tcs.one_lesson", "1 lesson")
    else tr("m.tcs.n_lessons", "%s lessons", ltr(n.toString()))

/** Wraps text in a left-to-right isolate so numbers keep their order in right-to-left text. */
fun ltr(s: String): String = "\u2066$s\u2069"

/**
 * Trims the subject and falls back to a translated placeholder, so the result is never blank.
 */
@Composable
fun subjectOf(lesson: SessionLesson): String =
    lesson.subject?.trim()?.takeIf { it.isNotEmpty() } ?: tr("m.tcs.untitled", "Untitled subject")

/**
 * Formats the times in 24-hour form with US digits. Both times give "09:00 – 09:45", one gives
 * just that time, and neither gives null, so callers drop it from their lists.
 */
fun timesOf(lesson: SessionLesson): String? {
    val f = DateTimeFormatter.ofPattern("HH:mm", Locale.US)
    return listOfNotNull(lesson.start, lesson.end)
        .joinToString(" – ") { it.format(f) }.ifBlank { "" }.takeIf { it.isNotEmpty() }?.let(::ltr)
}

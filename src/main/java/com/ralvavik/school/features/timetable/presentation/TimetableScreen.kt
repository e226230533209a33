/*
 * Draws the timetable screen from the view model's state and sends each user action back to the
 * view model as a call, such as refresh, toggleGrid, setMode, setDepartment, step, select, pdf and
 * pdfAll. TimetableScreen collects the state, updates a clock every minute and handles PDF results
 * through effects. It then shows one of three bodies: a spinner, an empty state, or the loaded
 * week. The loaded week shows staff controls when allowed, a print card, then either a week grid
 * or collapsible day cards, and finally a summary. bellsOf and daysOf turn a week into ordered
 * lesson columns and day rows, which the grid, the day cards and the summary all share. toMinutes
 * turns "HH:mm" bell times into minutes so they can be compared with the clock to find the current
 * lesson.
 */
package com.ralvavik.school.features.timetable.presentation

import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.LibraryBooks
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.ViewAgenda
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.timetable.data.TimetableLessonDto
import com.ralvavik.school.features.timetable.data.TimetableWeekDto
import com.ralvavik.school.localization.tr
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.delay

/**
 * Shared palette for the screen: Navy fills headers, selected segments, badges and filled buttons,
 * and NavySoft tints today's and selected rows.
 */
val Navy = Color(0xFF1F2F4D)
val NavySoft = Color(0xFFE6EAF2)
val PageBg = Color(0xFFF3F5F9)
val CardBg = Color.White
val Ink = Color(0xFF111827)
val InkSub = Color(0xFF6B7280)
val InkFaint = Color(0xFF9CA3AF)
val Hairline = Color(0xFFE5E7EB)
val NowGreen = Color(0xFF059669)

// Times and numbers always render left-to-right.
val LtrStyle = TextStyle(textDirection = TextDirection.Ltr)

// ──────────────────────────────────────────────────────────────────────────
// Entry point
// ──────────────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimetableScreen(
    onNavigateBack: () -> Unit,
    onNavigateToPdf: () -> Unit,
    viewModel: TimetableViewModel = hiltViewModel(),
) {
    // Each new state value from the view model recomposes the whole screen; every branch below
    // reads only this snapshot.
    val state by viewModel.state.collectAsState()
    // Held here so the PDF and error effects can reach the Android context from inside coroutines.
    val context = LocalContext.current

    // Live "now" marker — tick every minute.
    var now by remember { mutableStateOf(LocalTime.now()) }
    // The date is refreshed too, so after midnight todayDay moves to the new day within about a
    // minute.
    var today by remember { mutableStateOf(LocalDate.now()) }
    // Keyed on Unit, so the loop starts once and stops when the screen leaves composition, because
    // the coroutine is cancelled then.
    LaunchedEffect(Unit) {
        while (true) {
            now = LocalTime.now()
            today = LocalDate.now()
            delay(60_000L)
        }
    }

    // Resolved once here so the share effect can pass the localized title with the PDF.
    val title = tr("timetable.title", "Timetable")

    // Runs again whenever pdfFile changes; a null file returns at once, so only a ready file
    // reaches sharePdf along with the navigation callback and title.
    LaunchedEffect(state.pdfFile) {
        val file = state.pdfFile ?: return@LaunchedEffect
        sharePdf(viewModel, onNavigateToPdf, mutableStateOf(state), title, context)
    }

    // Keyed on the message itself, so the toast appears once for each new error value, and the
    // view model is then told the error was shown.
    LaunchedEffect(state.pdfError) {
        val error = state.pdfError ?: return@LaunchedEffect
        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        viewModel.consumePdfError()
    }

    // Local copy so the null checks below smart-cast, letting the content branch use week without
    // further checks.
    val week = state.week

    // Which days are expanded; reset whenever another timetable is loaded.
    val daysByCtx = remember(week?.kind, week?.id) { mutableStateMapOf<Int, Boolean>() }
    // today's day in 1..7 (Sun=1..Sat=7).
    val todayDay = today.dayOfWeek.value % 7 + 1
    // Minutes since midnight, e.g. 14:35 gives 14*60+35 = 875, compared against bell start/end
    // minutes to mark the current lesson.
    val nowMin = now.hour * 60 + now.minute

    // During a refresh the old week stays on screen and this box's indicator shows progress
    // instead of the full-page spinner.
    PullToRefreshBox(
        isRefreshing = state.refreshing,
        onRefresh = { viewModel.refresh() },
        modifier = Modifier.fillMaxSize().background(PageBg),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The header is outside the loading branches, so back navigation and the title stay
            // visible while loading or empty.
            Header(state = state, onBack = onNavigateBack, onToggleView = { viewModel.toggleGrid() })

            // The full spinner appears only on first load; once a week exists, reloads keep
            // showing it.
            if (state.loading && week == null) {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Navy)
                }
            } else if (week == null) {
                // Made scrollable so the pull gesture still reaches PullToRefreshBox when there is
                // nothing else to scroll.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    EmptyState()
                }
            } else {
                // Staff get mode, department and person/class pickers above the scrolling content,
                // so these controls do not scroll away.
                if (state.isStaff) {
                    StaffControls(state = state, viewModel = viewModel)
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // The print card sits at the top of the scroll area in both views; the Boolean
                    // passed on is true for preview and false for PDF.
                    PrintCard(
                        state = state,
                        onPrintOne = { viewModel.pdf(it) },
                        onPrintAll = { viewModel.pdfAll(it) },
                    )
                    // state.grid picks the view; the header pill calls toggleGrid to flip it.
                    if (state.grid) {
                        WeekGrid(week = week, todayDay = todayDay, nowMin = nowMin)
                    } else {
                        // Computed once per composition and shared by all day cards so every card
                        // lists the same lesson numbers.
                        val bells = bellsOf(week)
                        Column(
                            modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            daysOf(week).forEach { slot ->
                                val isToday = slot.day == todayDay
                                // No stored choice means today starts open and other days start
                                // closed; after a tap the stored value wins, e.g. tapping today
                                // stores false.
                                val expanded = daysByCtx[slot.day] ?: isToday
                                // Each card gets only its own day's lessons, filtered from the
                                // full week list on every composition.
                                DayCard(
                                    slot = slot,
                                    bells = bells,
                                    lessons = week.lessons.filter { it.day == slot.day },
                                    isToday = isToday,
                                    nowMin = if (isToday) nowMin else null,
                                    expanded = expanded,
                                    onToggle = { daysByCtx[slot.day] = !expanded },
                                )
                            }
                        }
                    }
                    // The summary follows both views and is built from the whole week, not just
                    // the visible days.
                    SummaryCard(week)
                    Spacer(Modifier.height(12.dp))
                }
            }
        }
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Header (navy, title info + view toggle)
// ──────────────────────────────────────────────────────────────────────────

@Composable
fun Header(
    state: TimetableUiState,
    onBack: () -> Unit,
    onToggleView: () -> Unit,
) {
    // Shows the navy top bar: back button, small title, the week's title and kind/lesson-count
    // lines, then the view-toggle pill.
    val week = state.week
    val lessonsWord = tr("timetable.lessons", "lessons")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Navy)
            .statusBarsPadding()
            .padding(start = 4.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null, tint = Color.White)
            }
            Text(
                text = tr("timetable.title", "Timetable"),
                color = Color.White.copy(alpha = 0.75f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        Column(
            modifier = Modifier.padding(start = 12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank or missing title falls back to "…" while loading and to the translated
            // screen title otherwise; Content direction lets right-to-left names lay out
            // correctly.
            Text(
                text = week?.title?.takeIf { it.isNotBlank() }
                    ?: if (state.loading) "…" else tr("timetable.title", "Timetable"),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(textDirection = TextDirection.Content),
            )
            if (week != null) {
                // The kind is compared to "class" ignoring case; any other value, including
                // another kind, gets the second fixed label.
                val kindLabel =
                    if (week.kind.equals("class", true)) {
                        "\u062e\u0634\u062a\u06d5\u06cc\u06ce \u0648\u0627\u0646\u06ce\u0646 \u067e\u06c6\u0644\u06ce"
                    } else {
                        "\u062e\u0634\u062a\u06d5\u06cc\u06ce \u0648\u0627\u0646\u06ce\u0646 \u0645\u0627\u0645\u06c6\u0633\u062a\u0627\u06cc"
                    }
                Spacer(Modifier.height(4.dp))
                // Combines the kind label with the week's lessonCount field, e.g. "<label> · 28
                // lessons".
                Text(
                    text = "$kindLabel · ${week.lessonCount} $lessonsWord",
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // department / scope subtitle
                val depParts = listOfNotNull(
                    week.departmentName?.takeIf { it.isNotBlank() },
                    week.subtitle?.takeIf { it.isNotBlank() && it != week.departmentName },
                ).joinToString(" · ")
                if (depParts.isNotBlank()) {
                    Text(
                        text = depParts,
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // Horizontally scrollable so more pills can be added without wrapping.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // View toggle: offers the view that is not shown right now.
            val icon = if (state.grid) Icons.Rounded.ViewAgenda else Icons.Rounded.GridView
            val label = if (state.grid) tr("timetable.view_days", "Days") else tr("timetable.view_grid", "Week grid")
            // Disabled until a week is loaded, since neither view has anything to show before
            // that.
            HeaderPill(icon, label, enabled = week != null, onClick = onToggleView)
        }
    }
}

/**
 * Rounded translucent button used on the navy header; when disabled it dims its background, icon
 * and text and ignores taps.
 */
@Composable
fun HeaderPill(icon: ImageVector, label: String, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White.copy(alpha = if (enabled) 0.14f else 0.06f))
            .border(1.dp, Color.White.copy(alpha = 0.28f), RoundedCornerShape(20.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            icon,
            contentDescription = null,
            tint = Color.White.copy(alpha = if (enabled) 1f else 0.5f),
            modifier = Modifier.size(17.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            label,
            color = Color.White.copy(alpha = if (enabled) 1f else 0.5f),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

// ──────────────────────────────────────────────────────────────────────────
// One LESSON row inside a day card
// ──────────────────────────────────────────────────────────────────────────

@Composable
fun LessonRow(lesson: Int, start: String?, racks: ArrayList<TimetableLessonDto>, isCurrent: Boolean) {
    // One bell slot inside an expanded day card: number badge, the entries scheduled in that slot,
    // and the start time with a "Now" chip when current.
    val shape = RoundedCornerShape(10.dp)
    // The current slot gets a navy border and soft fill; clip comes before the border so both
    // follow the rounded shape.
    val rowMod = Modifier
        .fillMaxWidth()
        .padding(vertical = 3.dp)
        .clip(shape)
        .then(
            if (isCurrent) Modifier
                .border(2.dp, Navy, shape)
                .background(NavySoft.copy(alpha = 0.5f))
            else Modifier,
        )
    Row(modifier = rowMod.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Number badge
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (isCurrent) Navy else NavySoft),
            contentAlignment = Alignment.Center,
        ) {
            // The badge shows the bell's lesson number even when the slot is free.
            Text(
                "$lesson",
                color = if (isCurrent) Color.White else Navy,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                style = LtrStyle,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // An empty slot shows a fixed short label on screen but reads the translated "Free
            // period" text to accessibility services via contentDescription.
            if (racks.isEmpty()) {
                val freeLabel = tr("timetable.free_period", "Free period")
                Text(
                    "\u06a4\u0627\u0644\u0627",
                    color = InkFaint,
                    fontSize = 15.sp,
                    modifier = Modifier.semantics { contentDescription = freeLabel },
                )
            } else {
                // Stack multiple co-scheduled entries on separate lines
                // so each entry owns its own row.
                racks.forEachIndexed { idx, t ->
                    if (idx > 0) Spacer(Modifier.height(6.dp))
                    Row(verticalAlignment = Alignment.Bottom) {
                        // A null or blank main line shows "—" so the row keeps its height; fill =
                        // false lets the sub text sit right after a short name.
                        Text(
                            (t.main ?: "").ifBlank { "—" },
                            color = Ink,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f, fill = false),
                        )
                        if (!t.sub.isNullOrBlank()) {
                            Spacer(Modifier.width(6.dp))
                            // Bottom padding lines the smaller secondary text up with the larger
                            // main text in this bottom-aligned row.
                            Text(
                                t.sub,
                                color = InkSub,
                                fontSize = 12.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(bottom = 2.dp),
                            )
                        }
                    }
                    if (!t.corner.isNullOrBlank()) {
                        Text(
                            t.corner,
                            color = InkSub,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // Extra detail is prefixed with "+ " and shown faint under the entry.
                    if (!t.extra.isNullOrBlank()) {
                        Text(
                            "+ ${t.extra}",
                            color = InkFaint,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
        Spacer(Modifier.width(8.dp))
        Column(horizontalAlignment = Alignment.End) {
            if (isCurrent) {
                Chip(tr("timetable.now", "Now").uppercase(), NowGreen, Color.White)
                Spacer(Modifier.height(4.dp))
            }
            // Trimmed and cut to five characters, so "08:30:00" shows as "08:30"; a missing start
            // leaves the column empty.
            Text(
                start?.trim()?.take(5) ?: "",
                color = InkSub,
                fontSize = 13.sp,
                fontFamily = FontFamily.Monospace,
                style = LtrStyle,
            )
        }
    }
}

/**
 * Small rounded label with caller-chosen colours, used for the "NOW" and "TODAY" markers.
 */
@Composable
fun Chip(text: String, bg: Color, fg: Color) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(bg)
            .padding(horizontal = 7.dp, vertical = 2.dp),
        color = fg,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
    )
}

// ──────────────────────────────────────────────────────────────────────────
// Week grid — one row per day, one column per lesson
// ──────────────────────────────────────────────────────────────────────────

@Composable
fun WeekGrid(week: TimetableWeekDto, todayDay: Int, nowMin: Int) {
    // Draws the whole week as a table with days as rows and bell slots as columns, highlighting
    // the cell running right now.
    val days = daysOf(week)
    val bells = bellsOf(week)
    // Keyed by (day, lesson) so each cell looks up its entries directly; several entries in one
    // slot share a key and are stacked.
    val grid = week.lessons.groupBy { it.day to it.lesson }
    // Class timetables show the corner field as the second line in a cell, other kinds show sub.
    val isClassKind = week.kind.equals("class", true)
    // Fixed widths keep the header and day rows aligned; with 7 bells the table is 84 + 7*118 =
    // 910 dp wide and scrolls sideways inside the card.
    val dayLabelW = 84.dp
    val cellW = 118.dp
    val rowH = 78.dp
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp, end = 12.dp),
        shape = RoundedCornerShape(14.dp),
        color = CardBg,
        border = BorderStroke(1.dp, Hairline),
    ) {
        // The scroll wraps the header and all rows together, so columns stay aligned while
        // scrolling.
        Column(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            // Lesson-number header row
            Row {
                // Empty navy corner cell above the day-label column.
                Box(
                    modifier = Modifier
                        .width(dayLabelW)
                        .height(44.dp)
                        .background(Navy),
                )
                // One header cell per bell slot with its lesson number and, when known, its start
                // time.
                bells.forEach { slot ->
                    Column(
                        modifier = Modifier
                            .width(cellW)
                            .height(44.dp)
                            .background(Navy),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text("${slot.lesson}", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, style = LtrStyle)
                        val time = slot.start?.trim()?.take(5).orEmpty()
                        if (time.isNotEmpty()) {
                            Text(
                                time,
                                color = Color.White.copy(alpha = 0.7f),
                                fontSize = 10.sp,
                                fontFamily = FontFamily.Monospace,
                                maxLines = 1,
                                style = LtrStyle,
                            )
                        }
                    }
                }
            }

            // One row per day
            days.forEach { day ->
                HorizontalDivider(color = Hairline, thickness = 0.5.dp)
                // Every day row has a fixed height so cells with one or two entries line up.
                Row(modifier = Modifier.height(rowH)) {
                    // Today's label cell uses NavySoft; other days use the page background.
                    Box(
                        modifier = Modifier
                            .width(dayLabelW)
                            .fillMaxHeight()
                            .background(if (day.day == todayDay) NavySoft else PageBg),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            day.name,
                            color = Navy,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            textAlign = TextAlign.Center,
                        )
                    }
                    // Slots with no entries for this day show "—" so the table stays rectangular.
                    bells.forEach { slot ->
                        val racks = grid[day.day to slot.lesson].orEmpty()
                        // A cell is current only on today's row when its start can be read and
                        // start <= now < end; e.g. 08:00–08:45 with now at 08:20 (500) is current,
                        // but at 08:45 (525) it is not. A missing end leaves the slot open from
                        // its start onward.
                        val cur = day.day == todayDay &&
                            slot.start.toMinutes()?.let { s ->
                                val e = slot.end.toMinutes()
                                s <= nowMin && (e == null || e > nowMin)
                            } ?: false
                        Column(
                            modifier = Modifier
                                .width(cellW)
                                .fillMaxHeight()
                                .background(if (cur) NowGreen.copy(alpha = 0.15f) else CardBg)
                                .padding(horizontal = 6.dp, vertical = 4.dp),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            if (racks.isEmpty()) {
                                Text("—", color = InkFaint, fontSize = 12.sp)
                            } else {
                                racks.forEach { t ->
                                    Text(
                                        (t.main ?: "").ifBlank { "—" },
                                        color = Ink,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                    // Chooses the second line per kind so class grids show the
                                    // corner value and teacher grids show sub.
                                    val second = if (isClassKind) t.corner else t.sub
                                    if (!second.isNullOrBlank()) {
                                        Text(
                                            second,
                                            color = InkSub,
                                            fontSize = 10.sp,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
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
}

// ──────────────────────────────────────────────────────────────────────────
// Day card — one collapsible day
// ──────────────────────────────────────────────────────────────────────────

@Composable
fun DayCard(
    slot: DaySlot,
    bells: ArrayList<BellSlot>,
    lessons: List<TimetableLessonDto>,
    isToday: Boolean,
    nowMin: Int?,
    expanded: Boolean,
    onToggle: () -> Unit,
) {
    // Counts distinct lesson numbers, so two entries in lesson 3 count once; e.g. lessons [1, 3,
    // 3] give 2.
    val filled = lessons
        .map { it.lesson }
        .distinct()
        .size
    val lessonsWord = tr("timetable.lessons", "lessons")
    // Animates the chevron between 0° and 180° when the card opens or closes.
    val chevronRotation by animateFloatAsState(
        if (expanded) 180f else 0f,
        label = "dayArrow",
    )

    // Today's card gets a faint navy border; other days use the hairline colour.
    Surface(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = CardBg,
        border = BorderStroke(1.dp, if (isToday) Navy.copy(alpha = 0.35f) else Hairline),
    ) {
        Column {
            // Header (tap to collapse/expand)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onToggle)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Rounded.ExpandMore,
                    contentDescription = null,
                    tint = InkSub,
                    modifier = Modifier
                        .size(22.dp)
                        .rotate(chevronRotation),
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    slot.name,
                    color = Ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                if (isToday) {
                    Spacer(Modifier.width(8.dp))
                    Chip(tr("timetable.today", "Today").uppercase(), Navy, Color.White)
                }
                // Weighted spacer pushes the lesson count to the far end of the header.
                Spacer(Modifier.weight(1f))
                Text("$filled $lessonsWord", color = InkSub, fontSize = 12.sp)
            }
            // Rows are built only while expanded, so closed cards do no per-bell filtering.
            if (expanded) {
                HorizontalDivider(color = Hairline)
                Column(modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 8.dp)) {
                    // Rows follow the bell list, so free slots appear as rows; lessons whose
                    // number is missing from the bell list have no row here, yet still count in
                    // the header total.
                    bells.forEach { b ->
                        val racks = lessons.filterTo(ArrayList<TimetableLessonDto>()) { it.lesson == b.lesson }
                        // nowMin is null for days other than today, so only today's rows can be
                        // current; the start/end test matches the grid's.
                        val isNow = nowMin != null &&
                            b.start.toMinutes()?.let { s ->
                                val e = b.end.toMinutes()
                                s <= nowMin && (e == null || e > nowMin)
                            } ?: false
                        LessonRow(lesson = b.lesson, start = b.start, racks = racks, isCurrent = isNow)
                    }
                }
            }
        }
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Summary + empty state
// ──────────────────────────────────────────────────────────────────────────

@Composable
fun SummaryCard(week: TimetableWeekDto) {
    // Builds the summary: three stat boxes (entries, possible slots, distinct groups) followed by
    // one line per group with its lesson count.
    val isClass = week.kind.equals("class", true)
    val bells = bellsOf(week)
    val days = daysOf(week)
    // Possible slots are days times bells, e.g. 5 days by 7 bells gives 35.
    val possible = days.size * bells.size
    val lessonsWord = tr("timetable.lessons", "lessons")

    // Group lessons by (main, corner) for a class and by (sub, main) for a teacher.
    val rows = LinkedHashMap<Pair<String, String>, MutableList<TimetableLessonDto>>()
    for (l in week.lessons) {
        val key = if (isClass) (l.main ?: "") to (l.corner ?: "") else (l.sub ?: "") to (l.main ?: "")
        rows.getOrPut(key) { mutableListOf() }.add(l)
    }
    // sortedBy is stable, so rows with equal first keys keep their first-seen order.
    val summaryRows = rows.entries.map { (k, v) ->
        Triple(k.first, k.second, v.size)
    }.sortedBy { it.first }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 12.dp),
        shape = RoundedCornerShape(14.dp),
        color = CardBg,
        border = BorderStroke(1.dp, Hairline),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                tr("timetable.summary", "SUMMARY").uppercase(),
                color = InkSub,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 1.sp,
            )
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Counts every entry in the list, so two entries sharing one slot add two here.
                Stat("${week.lessons.size}", "cells filled", Modifier.weight(1f))
                Stat("$possible", "total slots", Modifier.weight(1f))
                // The third stat counts distinct groups: subjects for a class, classes for a
                // teacher.
                Stat("${summaryRows.size}", if (isClass) "subjects" else "classes", Modifier.weight(1f))
            }
            Spacer(Modifier.height(12.dp))
            summaryRows.forEach { r ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A blank first key, from a missing value, is shown as "—".
                    Text(
                        r.first.ifBlank { "—" },
                        color = Ink,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f),
                        maxLines = 1,
                    )
                    // The second key is shown before the count only when it is not blank, e.g.
                    // "Room 4  ·  3 lessons" versus "3 lessons".
                    Text(
                        if (r.second.isNotBlank()) "${r.second}  ·  ${r.third} $lessonsWord" else "${r.third} $lessonsWord",
                        color = InkSub,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

/**
 * One stat box: a large navy value on top with a small one-line caption under it.
 */
@Composable
fun Stat(value: String, label: String, modifier: Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(PageBg)
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            value,
            color = Navy,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            style = LtrStyle,
        )
        Text(
            label,
            color = InkSub,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * Placeholder shown when no week is loaded and nothing is loading.
 */
@Composable
fun EmptyState() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 80.dp, end = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            Icons.Rounded.EventBusy,
            contentDescription = null,
            tint = InkFaint,
            modifier = Modifier.size(56.dp),
        )
        Spacer(Modifier.height(12.dp))
        Text(
            tr("timetable.empty", "No timetable yet"),
            color = InkSub,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Staff controls
// Controls = mode segmented + department picker + name selector.
// ──────────────────────────────────────────────────────────────────────────

@Composable
fun StaffControls(state: TimetableUiState, viewModel: TimetableViewModel) {
    // Local flags for the picker dialog and the department menu; they drop back to closed if this
    // block leaves composition.
    var pickerOpen by remember { mutableStateOf(false) }
    var deptOpen by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CardBg)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // By-teacher / By-class segmented toggle
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(NavySoft)
                .padding(3.dp),
        ) {
            // Both segments call setMode; the selected one is worked out from state.mode, so the
            // view model owns which is active.
            Segment(
                tr("timetable.by_teacher", "By teacher"),
                selected = state.mode == TimetableMode.TEACHER,
                modifier = Modifier.weight(1f),
                onClick = { viewModel.setMode(TimetableMode.TEACHER) },
            )
            Segment(
                tr("timetable.by_class", "By class"),
                selected = state.mode == TimetableMode.CLASS,
                modifier = Modifier.weight(1f),
                onClick = { viewModel.setMode(TimetableMode.CLASS) },
            )
        }

        // Department picker
        val depName = state.departments
            .firstOrNull { it.departmentId == state.departmentId }
            ?.departmentName ?: tr("timetable.department", "Department")
        // The Box anchors the dropdown menu beneath the selector.
        Box {
            // The menu opens only when there are departments to choose from.
            SelectorBox(
                label = tr("timetable.department", "Department"),
                value = depName,
                onClick = { if (state.departments.isNotEmpty()) deptOpen = true },
            ) {
                Icon(Icons.Rounded.ArrowDropDown, contentDescription = null, tint = InkSub)
            }
            DropdownMenu(expanded = deptOpen, onDismissRequest = { deptOpen = false }) {
                // Picking a department closes the menu before telling the view model.
                state.departments.forEach { dep ->
                    DropdownMenuItem(
                        text = { Text(dep.departmentName.orEmpty()) },
                        onClick = {
                            deptOpen = false
                            viewModel.setDepartment(dep.departmentId)
                        },
                    )
                }
            }
        }

        // Teacher/class picker: ◀  value ▶
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Previous/next buttons move through items by calling step; with one or no item they
            // are disabled.
            IconButton(
                onClick = { viewModel.step(-1) },
                enabled = state.items.size > 1,
            ) {
                Icon(Icons.Rounded.ChevronLeft, contentDescription = null, tint = Navy)
            }
            // Null when no item matches selectedId, so the value shows "…" while items load and
            // "—" otherwise.
            val current = state.items.firstOrNull { it.id == state.selectedId }
            Box(modifier = Modifier.weight(1f)) {
                // The label follows the mode, so it reads "By teacher" or "By class" to match the
                // list being stepped.
                SelectorBox(
                    label = if (state.mode == TimetableMode.TEACHER)
                        tr("timetable.by_teacher", "By teacher")
                    else tr("timetable.by_class", "By class"),
                    value = current?.name ?: if (state.itemsLoading) "…" else "—",
                    onClick = { if (state.items.isNotEmpty()) pickerOpen = true },
                ) {
                    // A small spinner replaces the arrow while items load.
                    if (state.itemsLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Navy, strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.Rounded.ArrowDropDown, contentDescription = null, tint = InkSub)
                    }
                }
            }
            IconButton(
                onClick = { viewModel.step(1) },
                enabled = state.items.size > 1,
            ) {
                Icon(Icons.Rounded.ChevronRight, contentDescription = null, tint = Navy)
            }
        }
    }

    HorizontalDivider(color = Hairline)

    // The dialog is composed only while open, so its search text starts empty each time it opens.
    if (pickerOpen) {
        // Selecting closes the dialog first, then passes the item's id to select.
        PickerDialog(
            items = state.items,
            selectedId = state.selectedId,
            onSelect = {
                pickerOpen = false
                viewModel.select(it.id)
            },
            onDismiss = { pickerOpen = false },
        )
    }
}

/**
 * One half of the segmented mode switch; selected fills navy with white text, unselected is
 * transparent with navy text.
 */
@Composable
fun Segment(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) Navy else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) Color.White else Navy,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Bordered tappable field with a small label, a one-line value and a caller-supplied trailing slot
 * such as an arrow or spinner.
 */
@Composable
fun SelectorBox(
    label: String,
    value: String,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, Hairline, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = InkFaint, fontSize = 11.sp)
            Text(
                value,
                color = Ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Trailing content sits after the weighted text column, so it stays at the row's end.
        trailing()
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Print block — preview + PDF for the loaded timetable, then for all.
// ──────────────────────────────────────────────────────────────────────────

@Composable
fun PrintCard(
    state: TimetableUiState,
    onPrintOne: (preview: Boolean) -> Unit,
    onPrintAll: (preview: Boolean) -> Unit,
) {
    // Lays out the two print rows: one for the loaded timetable and one for every item in the
    // current department.
    val week = state.week
    val classMode = state.mode == TimetableMode.CLASS
    val dept = state.departments.firstOrNull { it.departmentId == state.departmentId }
    val deptName = dept?.departmentName.orEmpty()
    // Uses Kotlin's nullable equals, so with no loaded week this is false and the first row uses
    // the teacher icon and hint.
    val classWeek = week?.kind.equals("class", true)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 10.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White)
            .border(1.dp, Navy.copy(alpha = 0.10f), RoundedCornerShape(18.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Rounded.PictureAsPdf,
                contentDescription = null,
                tint = Color(0xFFDC2626),
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                tr("timetable.print_title", "Print / PDF"),
                color = Navy,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.4.sp,
            )
        }
        // A missing or blank week title shows as "—".
        val thisRowName = week?.title?.takeIf { it.isNotBlank() } ?: "—"
        val thisRowHint =
            if (classWeek) tr("timetable.this_class", "This class") else tr("timetable.this_teacher", "This teacher")
        // Print the loaded timetable
        PrintRow(
            icon = if (classWeek) Icons.Rounded.School else Icons.Rounded.Person,
            title = thisRowName,
            hint = thisRowHint,
            enabled = week != null && !state.pdfBusy,
            busy = state.pdfBusy && state.pdfBusyKind == "one",
            onPreview = { onPrintOne(true) },
            onPdf = { onPrintOne(false) },
        )
        // divider
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Navy.copy(alpha = 0.07f)),
        )
        // Print all items of the current department
        val allTitle = if (classMode) tr("timetable.all_classes", "All classes")
        else tr("timetable.all_teachers", "All teachers")
        // Counts only items with lessons, e.g. 12 items with 9 having lessons gives "9 pages"; an
        // empty list gives null, which the hint filter drops.
        val pages = state.items.ifEmpty { null }?.let { items ->
            String.format(tr("timetable.n_pages", "%d pages"), items.count { it.lessons > 0 })
        }
        // The hint joins the department name and the page count, skipping blank or null parts; the
        // row is enabled only once a department is chosen.
        PrintRow(
            icon = Icons.Rounded.LibraryBooks,
            title = allTitle,
            hint = listOf(deptName, pages)
                .filter { !it.isNullOrBlank() }
                .joinToString(" · "),
            enabled = state.departmentId != null && !state.pdfBusy,
            busy = state.pdfBusy && state.pdfBusyKind == "all",
            onPreview = { onPrintAll(true) },
            onPdf = { onPrintAll(false) },
        )
    }
}

/**
 * One print target row: an icon or spinner, title and hint, then Preview and PDF buttons, which
 * share the same enabled flag.
 */
@Composable
fun PrintRow(
    icon: ImageVector,
    title: String,
    hint: String,
    enabled: Boolean,
    busy: Boolean,
    onPreview: () -> Unit,
    onPdf: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Navy.copy(alpha = 0.08f)),
            contentAlignment = Alignment.Center,
        ) {
            // While this row's job runs, the spinner takes the icon's place in the tile.
            if (busy) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Navy, strokeWidth = 2.dp)
            } else {
                Icon(icon, contentDescription = null, tint = Navy, modifier = Modifier.size(19.dp))
            }
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // Content direction lets right-to-left titles lay out from the correct side.
            Text(
                title,
                color = Navy,
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(textDirection = TextDirection.Content),
            )
            // A blank hint is left out, so the title sits alone.
            if (hint.isNotBlank()) {
                Text(
                    hint,
                    color = Navy.copy(alpha = 0.55f),
                    fontSize = 11.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // Preview uses the light style and PDF the filled style; both take the row's enabled flag.
        PrintButton(
            icon = Icons.Rounded.Visibility,
            label = tr("timetable.preview", "Preview"),
            kind = false,
            enabled = enabled,
            onClick = onPreview,
        )
        Spacer(Modifier.width(6.dp))
        PrintButton(
            icon = Icons.Rounded.PictureAsPdf,
            label = tr("timetable.pdf", "PDF"),
            kind = true,
            enabled = enabled,
            onClick = onPdf,
        )
    }
}

/**
 * Pill button with two styles chosen by kind; when disabled it fades to 45% alpha and ignores
 * taps.
 */
@Composable
fun PrintButton(
    icon: ImageVector,
    label: String,
    kind: Boolean, // true = filled navy, false = light tint
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The light style keeps its background fixed and fades only its icon and text; the filled
    // style fades its background instead.
    val a = if (enabled) 1f else 0.45f
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (kind) Navy.copy(alpha = a) else Navy.copy(alpha = 0.08f),
            )
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 11.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            icon,
            contentDescription = null,
            tint = if (kind) Color.White else Navy.copy(alpha = a),
            modifier = Modifier.size(15.dp),
        )
        Spacer(Modifier.width(5.dp))
        Text(
            label,
            color = if (kind) Color.White else Navy.copy(alpha = a),
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// ──────────────────────────────────────────────────────────────────────────
// Lightweight picker dialog — name + filter, selects one item.
// ──────────────────────────────────────────────────────────────────────────
@Composable
fun PickerDialog(
    items: List<PickItem>,
    selectedId: Int?,
    onSelect: (PickItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // Search text for this dialog only; it is cleared because the caller removes the dialog when
    // it closes.
    var query by remember { mutableStateOf("") }
    // Recomputed only when the query or the item list changes; the trimmed query matches anywhere
    // in the name, ignoring case, and a blank query shows every item.
    val filtered = remember(query, items) {
        val q = query.trim()
        if (q.isEmpty()) items else items.filter { it.name.contains(q, ignoreCase = true) }
    }
    val lessonsWord = tr("timetable.lessons", "lessons")
    // There is no confirm button: tapping a row selects it, and the dialog closes through Close or
    // by dismissing.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(tr("timetable.close", "Close"), color = Navy)
            }
        },
        text = {
            Column {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(8.dp))
                // Capped at 400 dp tall and scrollable, so long lists do not push the dialog off
                // screen.
                Column(
                    modifier = Modifier
                        .heightIn(max = 400.dp)
                        .verticalScroll(rememberScrollState()),
                ) {
                    filtered.forEach { item ->
                        val selected = item.id == selectedId
                        // The current selection is tinted and bold; any row, including it, can be
                        // tapped to select.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (selected) NavySoft else Color.Transparent)
                                .clickable { onSelect(item) }
                                .padding(horizontal = 10.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                item.name,
                                color = Ink,
                                fontSize = 15.sp,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                modifier = Modifier.weight(1f),
                            )
                            Text("${item.lessons} $lessonsWord", color = InkSub, fontSize = 12.sp)
                        }
                    }
                }
            }
        },
        containerColor = CardBg,
    )
}

// ──────────────────────────────────────────────────────────────────────────
// Helpers
// ──────────────────────────────────────────────────────────────────────────

// "HH:mm" → minutes since midnight, or null when it can't be read.
private fun String?.toMinutes(): Int? {
    // Null or blank input becomes "", which fails the length check below and returns null.
    val s = this?.trim() ?: ""
    // Shorter than four characters is rejected, so "8:30" (510) passes while "830" returns null.
    if (s.length < 4) return null
    // A colon is required: "0830" has no second part and returns null, while "08:30:00" reads only
    // hours and minutes, giving 510.
    val parts = s.split(":")
    val h = parts.getOrNull(0)?.toIntOrNull() ?: return null
    // Only the first two minute digits are read, so "08:30pm" still gives 30 minutes.
    val m = parts.getOrNull(1)?.take(2)?.toIntOrNull() ?: return null
    return h * 60 + m
}

// Bell slots from the bell table, or derived from the lessons when there is none.
fun bellsOf(week: TimetableWeekDto): ArrayList<BellSlot> {
    // An existing bell table wins; it is sorted by lesson number so columns and rows come out in
    // order.
    if (week.bells.isNotEmpty()) {
        return week.bells
            .sortedBy { it.lesson }
            .mapTo(ArrayList()) { BellSlot(it.lesson, it.start, it.end) }
    }
    // With no bell table, slots run from 1 to the highest lesson number; no lessons gives 0, so
    // 1..0 is an empty list.
    val max = week.lessons.maxOfOrNull { it.lesson } ?: 0
    // Gaps are kept: lessons 1, 2 and 4 give slots 1–4, and slot 3 has null times because no
    // lesson uses it.
    return (1..max).mapTo(ArrayList()) { n ->
        val first = week.lessons.firstOrNull { it.lesson == n }
        // Times come from the first lesson with that number; later entries with other times are
        // ignored.
        BellSlot(n, first?.start, first?.end)
    }
}

// Day slots (1 = Sunday … 7 = Saturday); falls back to the lesson days, then to days 1..5.
fun daysOf(week: TimetableWeekDto): ArrayList<DaySlot> {
    // Explicit days from the week win; otherwise the distinct lesson days are used in order, e.g.
    // [3, 1, 3] gives [1, 3], and with no lessons days 1–5 are used.
    val pairs: List<Pair<Int, String?>> = if (week.days.isNotEmpty()) {
        week.days.map { it.day to it.name }
    } else {
        week.lessons
            .map { it.day }
            .distinct()
            .sorted()
            .ifEmpty { (1..5).toList() }
            .map { it to null }
    }
    // Sorted by day number so rows come out in order whatever the source order.
    return pairs.sortedBy { it.first }.mapTo(ArrayList()) { (day, name) ->
        val fixed = when (day) {
            // Fixed labels for days 1–7 replace any supplied name; other numbers keep the supplied
            // name, or "" if it is null.
            1 -> "\u06cc\u06d5\u06a9\u0634\u06d5\u0645\u0628"
            2 -> "\u062f\u0648\u0648\u0634\u06d5\u0645\u0628"
            3 -> "\u0633\u06ce\u0634\u06d5\u0645\u0628"
            4 -> "\u0686\u0648\u0627\u0631\u0634\u06d5\u0645\u0628"
            5 -> "\u067e\u06ce\u0646\u062c\u0634\u06d5\u0645\u0628"
            6 -> "\u0647\u06d5\u06cc\u0646\u06cc"
            7 -> "\u0634\u06d5\u0645\u0628\u06cc"
            else -> null
        }
        DaySlot(day, fixed ?: name ?: "")
    }
}

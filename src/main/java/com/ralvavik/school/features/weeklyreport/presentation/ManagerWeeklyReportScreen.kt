/*
 * Renders a manager's review of this week's reports from the view model's state. The screen shows
 * a gradient header with totals, a coverage bar and filter chips, then one card per department
 * that expands into teacher rows, and a bottom sheet with one teacher's classes. All state lives
 * in the view model: the screen collects `state` and calls load, setFilter, openTeacher and
 * closeSheet on taps. Filtering and department grouping are recomputed here on every
 * recomposition. The sheet shows while sheetTeacher is non-null, and a sent class becomes tappable
 * only when its reportId matches a row in sheetRows.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Status palette shared by the KPI tiles, teacher dots, count pills and class lines: OkC marks
 * complete or sent, PartC partly sent, MissC missing or not sent.
 */
private val OkC = Color(0xFF16A34A)
private val PartC = Color(0xFFF59E0B)
private val MissC = Color(0xFFEF4444)

/** Manager review dashboard for the weekly reports. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManagerWeeklyReportScreen(
    onBack: () -> Unit,
    onOpenRow: (TeacherWeeklyReportRow) -> Unit,
    viewModel: ManagerWeeklyReportViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the whole screen, the sheet included, each time the view model's
    // state flow emits.
    val ui by viewModel.state.collectAsState()
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // Falls back to an empty WrReviewDto so the header can still read totals and rows while
    // nothing has loaded.
    val data = ui.data ?: WrReviewDto()
    // The buckets are: MISSING has sent == 0, PARTLY has 0 < sent < expected, and COMPLETE has
    // expected > 0 and sent >= expected. A row with expected 0 and sent 2 fits none of the three
    // and appears only under ALL. A row with sent 6 of expected 5 counts as COMPLETE.
    val rows = when (ui.filter) {
        WrReviewFilter.ALL -> data.rows
        WrReviewFilter.MISSING -> data.rows.filter { it.sent == 0 }
        WrReviewFilter.PARTLY -> data.rows.filter { it.sent > 0 && it.sent < it.expected }
        WrReviewFilter.COMPLETE -> data.rows.filter { it.expected > 0 && it.sent >= it.expected }
    }
    val locale = Locale.getDefault()
    // "d MMM" gives the day number and a short month name in the device's default locale, and it
    // is used for both ends of the period.
    val formatter = DateTimeFormatter.ofPattern("d MMM", locale)
    LazyColumn(Modifier.fillMaxSize().background(cs.background), contentPadding = PaddingValues(bottom = 40.dp)) {
        item("hero") {
            // with(DayOfWeek.MONDAY) moves to the Monday of the current Monday-to-Sunday week,
            // even when today is Sunday, and plusDays(6) is that week's Sunday. The period comes
            // from the device clock, not from the loaded data.
            val monday = LocalDate.now().with(DayOfWeek.MONDAY)
            val period = "${monday.format(formatter)} – ${monday.plusDays(6).format(formatter)}"
            // Fraction of expected reports that were sent, e.g. 18 / 24 = 0.75, which shows as
            // "75%" in the tile and the bar. When expectedTotal is 0 it stays 0 rather than
            // dividing by zero.
            val progress = if (data.expectedTotal > 0) data.sentTotal.toFloat() / data.expectedTotal else 0f

            // Accent gradient hero with decorative orbs.
            val accent = cs.primary
            // The hero gradient runs from the theme's primary to primaryContainer, and `accent` is
            // reused for the first KPI tile and the selected filter text.
            val accentDeep = cs.primaryContainer
            Box(
                Modifier.fillMaxWidth()
                    .background(Brush.linearGradient(listOf(accent, accentDeep)))
                    .statusBarsPadding()
                    .padding(start = 18.dp, end = 18.dp, top = 12.dp, bottom = 26.dp),
            ) {
                // matchParentSize makes this decorative layer take the hero's size without adding
                // to its measured height. Each orb's corner radius is half its size (194/97,
                // 104/52), so it is a circle, and the offsets push the orbs partly past the hero's
                // edges.
                Box(Modifier.matchParentSize().clip(RoundedCornerShape(0.dp)).background(Color.Transparent)) {
                    Box(Modifier.size(194.dp).align(Alignment.TopEnd).offset(x = 50.dp, y = (-50).dp).clip(RoundedCornerShape(97.dp)).background(Color.White.copy(alpha = 0.07f)))
                    Box(Modifier.size(104.dp).align(Alignment.TopStart).offset(x = (-24).dp, y = 90.dp).clip(RoundedCornerShape(52.dp)).background(Color.White.copy(alpha = 0.05f)))
                }
                Column(Modifier.fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Back calls onBack. Refresh calls viewModel.load again and leaves any
                        // shown data in place, because the loading and error items below only
                        // appear while ui.data is null.
                        Glass(Icons.AutoMirrored.Rounded.ArrowBack, onClick = onBack)
                        Spacer(Modifier.weight(1f))
                        Glass(Icons.Rounded.Refresh, onClick = viewModel::load)
                    }
                    Spacer(Modifier.height(14.dp))
                    Text(
                        tr("weeklyreport.review.kicker", "Weekly report review").uppercase(locale),
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 1.2.sp,
                    )
                    Text(
                        tr("weeklyreport.review.title", "How the week went"),
                        color = Color.White,
                        fontSize = 23.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(period, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                    Spacer(Modifier.height(14.dp))
                    // Glass stat card: 3 gradient KPI tiles + coverage bar.
                    Column(
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(22.dp))
                            .background(Color.White.copy(alpha = 0.16f))
                            .border(1.dp, Color.White.copy(alpha = 0.24f), RoundedCornerShape(22.dp))
                            .padding(14.dp),
                    ) {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Each tile has weight 1f, so the three share the width equally.
                            // aspectRatio(0.95f) makes each tile slightly taller than it is wide,
                            // and each gradient runs from 60% alpha of its tone to the full tone.
                            listOf(
                                Triple(tr("weeklyreport.createkpi.sent", "Sent"), "${data.sentTotal}/${data.expectedTotal}", accent),
                                Triple(tr("weeklyreport.review.submitted", "Submitted"), "${(progress * 100).toInt()}%", OkC),
                                Triple(tr("weeklyreport.review.kpi_missing", "Missing"), "${data.missing}", MissC),
                            ).forEach { (label, value, tone) ->
                                Box(
                                    Modifier.weight(1f).aspectRatio(0.95f).clip(RoundedCornerShape(20.dp))
                                        .background(Brush.linearGradient(listOf(tone.copy(alpha = 0.6f), tone))).padding(10.dp),
                                    contentAlignment = Alignment.CenterStart,
                                ) {
                                    // SpaceBetween pins the value to the top of the tile and the
                                    // label to the bottom.
                                    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxSize()) {
                                        Text(value, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black, lineHeight = 18.sp)
                                        Text(label, color = Color.White.copy(alpha = 0.9f), fontSize = 9.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(12.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(tr("weeklyreport.review.coverage", "Coverage"), color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.weight(1f))
                            Text("${(progress * 100).toInt()}%", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                        }
                        Spacer(Modifier.height(6.dp))
                        // The inner fill takes `progress` as its fraction of the track's width,
                        // e.g. 0.75 covers three quarters of it.
                        Box(Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(6.dp)).background(Color.White.copy(alpha = 0.2f))) {
                            Box(Modifier.fillMaxWidth(progress).fillMaxHeight().clip(RoundedCornerShape(6.dp)).background(OkC))
                        }
                    }
                    Spacer(Modifier.height(14.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Chips are listed in this order. The selected chip is inverted, with a
                        // white background and accent text. Tapping a chip calls setFilter, and
                        // the list is rebuilt from the filter when the new state arrives.
                        val tabs = listOf(
                            WrReviewFilter.ALL to tr("wr.review.filter.all", "All"),
                            WrReviewFilter.PARTLY to tr("wr.review.filter.partly", "Partly"),
                            WrReviewFilter.MISSING to tr("wr.review.filter.missing", "Missing"),
                            WrReviewFilter.COMPLETE to tr("wr.review.filter.complete", "Complete"),
                        )
                        tabs.forEach { (f, label) ->
                            Text(
                                label,
                                color = if (ui.filter == f) accent else Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.ExtraBold,
                                modifier = Modifier.clip(RoundedCornerShape(50))
                                    .background(if (ui.filter == f) Color.White else Color.White.copy(alpha = 0.12f))
                                    .clickable { viewModel.setFilter(f) }
                                    .padding(horizontal = 12.dp, vertical = 7.dp),
                            )
                        }
                    }
                }
            }
        }
        // The spinner and the error item only replace the list before the first data arrives.
        // After that, reloads and errors leave the previous rows on screen.
        if (ui.loading && ui.data == null) {
            item("loading") {
                Box(Modifier.fillMaxWidth().height(180.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = cs.primary)
                }
            }
        } else if (ui.error != null && ui.data == null) {
            item("err") {
                Column(Modifier.padding(30.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The view model's error text is shown as is.
                    Text(ui.error.orEmpty(), color = MaterialTheme.extended.inkSub, fontSize = 14.sp)
                }
            }
        } else if (rows.isEmpty()) {
            // Shown whenever the filtered rows are empty, which includes loaded data where no
            // teacher fits the chosen filter.
            item("empty") {
                Column(Modifier.padding(horizontal = 14.dp, vertical = 14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        tr("wr.review.empty", "Nothing here for this filter."),
                        color = ext.inkSub,
                        fontSize = 14.sp,
                    )
                }
            }
        } else {
            // groupBy keeps departments in the order they first appear in rows and merges a null
            // departmentName with "" into one group. Its keys are unique, so each "dept-" item key
            // is unique, and the prefix keeps them apart from the "hero", "loading", "err" and
            // "empty" keys.
            rows.groupBy { it.departmentName.orEmpty() }.forEach { (dept, teachers) ->
                item("dept-$dept") {
                    // One department's tile, collapsed by default; tapping the header expands it to the teacher rows.
                    var open by remember { mutableStateOf(false) }
                    // The totals are summed over the filtered teachers only, so under PARTLY the
                    // bar reflects just the partly-sent teachers. For example, 7 sent of 10
                    // expected gives a ratio of 0.7.
                    val expected = teachers.sumOf { it.expected }
                    val sent = teachers.sumOf { it.sent }
                    val ratio = if (expected > 0) sent.toFloat() / expected else 0f
                    ElevatedCard(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 14.dp),
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.elevatedCardColors(containerColor = ext.cardElevated),
                    ) {
                        // The whole header row toggles `open`. Because `open` is a plain remember
                        // inside a lazy item, the expanded state is not kept once the item leaves
                        // composition.
                        Row(
                            Modifier.fillMaxWidth().clickable { open = !open }.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                Modifier.size(42.dp).clip(RoundedCornerShape(13.dp)).background(cs.primaryContainer),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(Icons.Rounded.Groups, null, tint = cs.primary)
                            }
                            Spacer(Modifier.width(12.dp))
                            Column(Modifier.weight(1f)) {
                                Text(dept, color = ext.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                                // Shows the count followed by the translated suffix, e.g. "4
                                // TEACHERS", with no separate singular form.
                                val nTeachersSuffix = tr("ui.string.n-teachers", "TEACHERS")
                                Text(
                                    "${teachers.size} $nTeachersSuffix",
                                    color = ext.inkSub,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 0.6.sp,
                                )
                                Spacer(Modifier.height(6.dp))
                                // The track is 90% of the column's width, and the fill takes
                                // `ratio` of that track.
                                Box(Modifier.fillMaxWidth(0.9f).height(6.dp).clip(RoundedCornerShape(6.dp)).background(ext.glassBorder)) {
                                    Box(Modifier.fillMaxWidth(ratio).fillMaxHeight().clip(RoundedCornerShape(6.dp)).background(cs.primary))
                                }
                            }
                            // The expand/collapse chip.
                            Row(
                                Modifier.clip(RoundedCornerShape(50)).background(cs.primaryContainer).padding(horizontal = 10.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // A spring turns the chevron from 0° to 90° when the card opens
                                // and back when it closes.
                                val rotation = animateFloatAsState(targetValue = if (open) 90f else 0f, animationSpec = spring(dampingRatio = 0.75f, stiffness = 500f), label = "deptRotate")
                                Icon(Icons.Rounded.ChevronRight, null, tint = cs.primary, modifier = Modifier.size(13.dp).rotate(rotation.value))
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    tr("wr.review.teachers_word", "teachers"),
                                    color = cs.primary,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                )
                            }
                        }
                        // Teacher rows are composed only while the card is open. A tap hands the
                        // row to viewModel.openTeacher, and the sheet below shows whenever
                        // ui.sheetTeacher is non-null.
                        AnimatedVisibility(visible = open) {
                            Column {
                                HorizontalDivider(color = ext.glassBorder)
                                teachers.forEach { r -> TeacherLine(r) { viewModel.openTeacher(r) } }
                            }
                        }
                    }
                }
            }
        }
    }

    // Teacher's class checklist sheet.
    val teacher = ui.sheetTeacher
    // The sheet sits outside the LazyColumn, so it overlays the list. Swiping it away or tapping
    // outside calls closeSheet.
    if (teacher != null) {
        ModalBottomSheet(
            onDismissRequest = viewModel::closeSheet,
            containerColor = ext.cardElevated,
        ) {
            Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 18.dp, vertical = 6.dp)) {
                Text(teacher.teacherName.orEmpty(), color = ext.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // The template's two %s placeholders are filled in order with sent and expected,
                // e.g. "3 of 5 class reports sent this week".
                val reportComposer = tr("wr.review.sheet_sub", "%s of %s class reports sent this week")
                Text(
                    reportComposer.format(teacher.sent.toString(), teacher.expected.toString()),
                    color = ext.inkSub,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(12.dp))
                val list = ui.sheetClasses
                // A null sheetClasses shows a spinner, and an empty list shows the no-classes
                // message.
                if (list == null) {
                    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = cs.primary, strokeWidth = 2.dp)
                    }
                } else if (list.isEmpty()) {
                    Text(
                        tr("wr.review.no_classes", "No classes assigned to this teacher."),
                        color = ext.inkHint,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(vertical = 18.dp),
                    )
                } else {
                    // Splits the classes by their sent flag. Missing classes are listed first, and
                    // each section header appears only when its section has entries.
                    val missing = list.filter { !it.sent }; val done = list.filter { it.sent }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        CountPill("${missing.size} ${tr("wr.review.remaining", "remaining")}", MissC)
                        CountPill("${done.size} ${tr("wr.review.sent_l", "sent")}", OkC)
                    }
                    Spacer(Modifier.height(10.dp))
                    // The height is capped at 460dp and the column has its own scroll state, so a
                    // long class list scrolls inside the sheet.
                    Column(Modifier.fillMaxWidth().heightIn(max = 460.dp).verticalScroll(rememberScrollState())) {
                        if (missing.isNotEmpty()) SheetHeader(
                            tr("wr.review.remaining_h", "Remaining"),
                            MissC,
                        )
                        // Missing classes get no click handler, so they have no chevron and cannot
                        // be tapped.
                        missing.forEach { c -> ClassLine(c, onClick = null) }
                        if (done.isNotEmpty()) SheetHeader(tr("wr.review.sent_h", "Sent"), OkC)
                        done.forEach { c ->
                            // Resolve the backing report back to a row to open detail.
                            val backing = ui.sheetRows?.firstOrNull { it.id == c.reportId }
                            // When sheetRows is null or has no row with a matching id, the line is
                            // not clickable. Otherwise a tap closes the sheet first and then
                            // passes the matched row to onOpenRow.
                            ClassLine(c, onClick = backing?.let { r -> { viewModel.closeSheet(); onOpenRow(r) } })
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/**
 * One teacher row inside an expanded department card: a status dot, the name, a progress bar and a
 * sent/expected count. The whole row is tappable.
 */
@Composable private fun TeacherLine(r: WrReviewRowDto, onClick: () -> Unit) {
    // Picks the status: sent 0 gives red even when expected is 0, sent below expected gives amber,
    // and otherwise green. For example, 2 of 5 is amber with the label "3 missing", and 6 of 5 is
    // green "Sent".
    val dot = when { r.sent == 0 -> MissC; r.sent < r.expected -> PartC; else -> OkC }
    val label = when {
        r.sent == 0 -> tr("wr.review.missing", "Not sent")
        r.sent < r.expected -> String.format(
            tr("wr.review.partly_n", "%s missing"),
            (r.expected - r.sent).toString(),
        )
        else -> tr("wr.review.complete", "Sent")
    }
    Row(Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(dot))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                r.teacherName.orEmpty(),
                color = MaterialTheme.extended.inkStrong,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(5.dp))
            // The bar is clamped to 1 when sent exceeds expected, and it stays empty when expected
            // is 0.
            LinearProgressIndicator(
                progress = { if (r.expected > 0) (r.sent.toFloat() / r.expected).coerceAtMost(1f) else 0f },
                modifier = Modifier.fillMaxWidth(0.85f).height(6.dp).clip(RoundedCornerShape(6.dp)),
                color = dot,
                trackColor = MaterialTheme.extended.glassBorder,
            )
        }
        Spacer(Modifier.width(10.dp))
        Column(horizontalAlignment = Alignment.End) {
            // Raw counts are shown as they are, so an over-delivery such as "6/5" is visible here
            // even though the bar is full.
            Text("${r.sent}/${r.expected}", color = MaterialTheme.extended.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(label, color = dot, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A circular translucent icon button for the hero header. When active is false it dims the icon
 * and border and disables clicks. Both callers here use the default, active.
 */
@Composable private fun Glass(icon: ImageVector, active: Boolean = true, onClick: () -> Unit) {
    Box(
        Modifier.size(42.dp).clip(CircleShape).background(Color.White.copy(alpha = if (active) 0.16f else 0.06f))
            .border(1.dp, Color.White.copy(alpha = if (active) 0.25f else 0.1f), CircleShape).clickable(enabled = active) { onClick() },
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, modifier = Modifier.size(20.dp), tint = Color.White.copy(alpha = if (active) 1f else 0.35f)) }
}

/**
 * A rounded label tinted with its color at 12% alpha behind text in the full color, used for the
 * remaining and sent counts.
 */
@Composable private fun CountPill(text: String, color: Color) {
    Text(text, color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(RoundedCornerShape(50)).background(color.copy(alpha = 0.12f)).padding(horizontal = 10.dp, vertical = 4.dp))
}

/**
 * The no-argument uppercase() is locale-invariant, unlike the hero kicker, which uppercases with
 * the default locale.
 */
@Composable private fun SheetHeader(text: String, color: Color) {
    Text(text.uppercase(), color = color, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp,
        modifier = Modifier.padding(start = 4.dp, top = 10.dp, bottom = 6.dp))
}

/**
 * One class entry in the teacher sheet, coloured by its sent flag. onClick is null when the entry
 * cannot open a report.
 */
@Composable private fun ClassLine(c: WrClassDto, onClick: (() -> Unit)?) {
    val col = if (c.sent) OkC else MissC
    // Joins whichever of className and groupName are non-null with a space, e.g. "7" and "B" give
    // "7 B". If both are null, the title is empty.
    val nameState = listOfNotNull(c.className, c.groupName).joinToString(" ")
    // The outer 3dp padding separates entries. Clip and background come before clickable, so the
    // ripple stays inside the rounded tint, and the inner padding comes last.
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp).clip(RoundedCornerShape(14.dp)).background(col.copy(alpha = 0.07f))
        .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
        .padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(if (c.sent) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked, null, tint = col, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(nameState, color = MaterialTheme.extended.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(
                c.subjectName.orEmpty(),
                color = MaterialTheme.extended.inkSub,
                fontSize = 12.sp,
            )
        }
        if (c.sent) {
            Column(horizontalAlignment = Alignment.End) {
                val nNumbersSuffixTemplate = tr("wr.review.students_n", "%s students")
                // The student count fills the template's single %s, e.g. "24 students".
                Text("${String.format(nNumbersSuffixTemplate, c.studentCount.toString())}", color = OkC, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // Shows the first 10 characters of sentAt; shorter strings are shown whole, and a
                // null sentAt omits the line.
                c.sentAt?.take(10)?.let { Text(it, color = MaterialTheme.extended.inkHint, fontSize = 11.sp) }
            }
            // The chevron appears only when the entry is clickable, i.e. when a backing row was
            // found for it.
            if (onClick != null) Icon(Icons.Rounded.ChevronRight, null, tint = MaterialTheme.extended.inkHint)
        } else {
            // Unsent classes show only this short label, with no student count or timestamp.
            val notSentStateString = tr("wr.review.not_sent_short", "Not sent")
            Text(notSentStateString, color = MissC, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/*
 * Shows which teachers have filed their reports over a chosen date range, driven entirely by the
 * state flow of WeeklyReportManagerViewModel. WeeklyReportManagerScreen collects that state, hands
 * pieces of it to small stateless composables, and sends every user action back to the model as a
 * callback: date edits, quick ranges, load, search and opening a teacher. The list area shows
 * exactly one of four things: a loading block, an error, an empty note or the teacher cards. A
 * non-null detail in state opens a bottom sheet with per-class status. Status colours come from
 * four fixed constants at the end, shared by the stats, cards and rows.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.annotation.RequiresApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.HourglassEmpty
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.WifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.weeklyreportmanager.domain.model.ClassReportStatus
import com.ralvavik.school.features.weeklyreportmanager.domain.model.TeacherReportSummary
import com.ralvavik.school.features.home.presentation.components.AuroraBackground
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * API 26 is required because the date filter uses java.time types such as LocalDate and Instant,
 * which need that API level unless desugaring is enabled.
 */
@RequiresApi(26)
@Composable
fun WeeklyReportManagerScreen(
    onNavigateBack: () -> Unit,
    model: WeeklyReportManagerViewModel = hiltViewModel()
) {
    // Every emission of the model's state flow recomposes the screen, so all the children below
    // read one consistent snapshot per composition.
    val state by model.state.collectAsState()
    val colorScheme = MaterialTheme.colorScheme

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorScheme.background)
    ) {
        // It is drawn before the Column, so inside the Box it sits behind all the screen content.
        AuroraBackground(Modifier.fillMaxSize())
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = 44.dp)
        ) {
            // The refresh button, the Load button and the error Retry all call the same
            // model.load(), so they cannot diverge.
            TopBar(onBack = onNavigateBack, onRefresh = { model.load() })
            // Taken in order, the modifiers do this: fill the width, let the content be narrower
            // and centred, cap it at 640dp, then fill up to that cap. Phones get the full width,
            // while wide screens get a centred 640dp column.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .wrapContentWidth()
                    .widthIn(max = 640.dp)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                contentPadding = PaddingValues(
                    start = 14.dp, end = 14.dp, top = 8.dp, bottom = 24.dp
                ),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Picking dates and quick ranges only calls the model's setters. A separate onLoad
                // callback asks for data, and isLoading disables the button meanwhile.
                item {
                    DateFilterCard(
                        from = state.from,
                        to = state.to,
                        onFrom = { model.setFrom(it) },
                        onTo = { model.setTo(it) },
                        onFirstHalf = { model.presetFirstHalf() },
                        onSecondHalf = { model.presetSecondHalf() },
                        onMonth = { model.presetMonth() },
                        onLoad = { model.load() },
                        isLoading = state.loading
                    )
                }
                // The stats are counted from state.all, so typing in the search field never
                // changes them.
                item { StatsRow(state = state) }
                // The field is controlled. It shows state.searchQuery, so a keystroke appears only
                // after setSearch feeds it back into state.
                item { SearchField(query = state.query) { model.onSearch(it) } }

                when {
                    // Branch order sets priority: loading hides any old error or list, and an
                    // error hides the empty note.
                    state.loading -> item { LoadingBlock() }
                    // Reading state goes through a delegate on every access, so the compiler
                    // cannot smart-cast error. The condition just above has checked it for
                    // non-null.
                    state.errorCode != null -> item { ErrorBlock(code = state.errorCode!!) { model.load() } }
                    // This branch is chosen from visibleTeachers, not state.all. The empty note
                    // therefore also appears when the search filters every teacher out.
                    state.filtered.isEmpty() -> item { EmptyBlock() }
                    else -> {
                        // index is zero-based, so adding 1 numbers the cards 1, 2, 3 on screen.
                        // The click passes the teacher's userId to openTeacher.
                        itemsIndexed(state.filtered) { index, t ->
                            TeacherCard(index = index + 1, summary = t) {
                                model.openTeacher(t)
                            }
                        }
                    }
                }
            }
        }

        // Detail bottom sheet
        state.detail?.let { d ->
            TeacherDetailSheet(detail = d, onDismiss = { model.closeDetail() })
        }
    }
}

/**
 * A header row with back and refresh buttons at the two ends and a title block between them.
 */
@Composable
fun TopBar(onBack: () -> Unit, onRefresh: () -> Unit) {
    val ext = extended
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        GlassIcon(icon = Icons.AutoMirrored.Rounded.ArrowBack, onClick = onBack)
        Spacer(Modifier.width(10.dp))
        // With weight(1f), the title column takes whatever width the two 40dp buttons leave over,
        // so long titles never push the refresh button off screen.
        Column(Modifier.weight(1f)) {
            Text(
                tr("wrm.title", "Weekly Report Manager"),
                color = ext.inkStrong,
                fontSize = 19.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = (-0.5).sp
            )
            Text(
                tr("wrm.subtitle", "Teacher report coverage"),
                color = ext.inkHint, fontSize = 12.sp
            )
        }
        GlassIcon(icon = Icons.Rounded.Refresh, onClick = onRefresh)
    }
}

/**
 * A 40dp circular button with a translucent fill. The whole circle is the touch target.
 */
@Composable
fun GlassIcon(icon: ImageVector, onClick: () -> Unit) {
    val ext = extended
    // clip comes before background, border and clickable, so the fill, the outline and the press
    // ripple all stay inside the circle.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(ext.glassFill)
            .border(0.8.dp, ext.glassBorder, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, tint = ext.inkStrong, modifier = Modifier.size(18.dp))
    }
}

/**
 * The date-range card: two date boxes, three quick-range chips and a gradient Load button. It
 * keeps only the two picker-visibility flags as its own state; the dates themselves live with the
 * caller.
 */
@RequiresApi(26)
@Composable
fun DateFilterCard(
    from: LocalDate,
    to: LocalDate,
    onFrom: (LocalDate) -> Unit,
    onTo: (LocalDate) -> Unit,
    onFirstHalf: () -> Unit,
    onSecondHalf: () -> Unit,
    onMonth: () -> Unit,
    onLoad: () -> Unit,
    isLoading: Boolean
) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    var showFromPicker by remember { mutableStateOf(false) }
    var showToPicker by remember { mutableStateOf(false) }

    // In dark theme the card uses the translucent glass colours. In light theme it uses the
    // elevated card colour with an outlineVariant border. TeacherCard repeats the same choice.
    val cardFill = if (ext.isDark) ext.glassFill else ext.cardElevated
    val cardBorder = if (ext.isDark) ext.glassBorder else colorScheme.outlineVariant

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(cardFill)
            .border(1.dp, cardBorder, RoundedCornerShape(20.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Both DateBoxes have weight 1f, so they split the row width equally.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // LocalDate.toString gives the ISO-8601 year-month-day form. Tapping the box only
            // raises the local flag that shows the picker.
            DateBox(
                label = tr("wrm.from", "From"),
                value = from.toString(),
                modifier = Modifier.weight(1f),
                onClick = { showFromPicker = true }
            )
            DateBox(
                label = tr("wrm.to", "To"),
                value = to.toString(),
                modifier = Modifier.weight(1f),
                onClick = { showToPicker = true }
            )
        }

        // horizontalScroll lets the chips run past the edge on narrow screens instead of being
        // squeezed. The range each chip applies is decided by the caller's callback.
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            QuickChip(tr("wrm.first_half", "1 → 15"), onFirstHalf)
            QuickChip(tr("wrm.second_half", "15 → End"), onSecondHalf)
            QuickChip(tr("wrm.month", "Month"), onMonth)
        }

        // While isLoading is true, clickable is disabled, so repeated taps cannot start
        // overlapping loads. The gradient runs from the primary to the secondary colour.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(
                    Brush.linearGradient(listOf(colorScheme.primary, colorScheme.secondary))
                )
                .clickable(enabled = !isLoading, onClick = onLoad)
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // During a load a small white spinner replaces the chart icon, while the label stays
            // the same.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                Icon(Icons.Rounded.BarChart, null, tint = Color.White, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(8.dp))
            Text(
                tr("wrm.load", "Load"),
                color = Color.White,
                fontSize = 14.sp, fontWeight = FontWeight.Bold
            )
        }
    }

    // The pickers are composed outside the card's Column because dialogs draw in their own window.
    // Confirming reports the date and then closes the picker; dismissing only closes it, and the
    // date stays unchanged.
    if (showFromPicker) DatePick(from, { showFromPicker = false }, {
        onFrom(it)
        showFromPicker = false
    })
    // The "to" picker works the same way but starts from the current end date. Nothing in this
    // card checks the order of the two dates.
    if (showToPicker) DatePick(to, { showToPicker = false }, {
        onTo(it)
        showToPicker = false
    })
}

/**
 * A tappable box showing a calendar icon, a small uppercase label and one line of value text.
 * Layout weight comes in through the modifier parameter.
 */
@Composable
fun DateBox(
    label: String, value: String,
    modifier: Modifier, onClick: () -> Unit
) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Rounded.CalendarMonth, null,
            tint = colorScheme.primary,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            // Kotlin's uppercase() does not depend on the device locale, so the label is
            // uppercased the same way everywhere.
            Text(
                label.uppercase(),
                color = ext.inkHint,
                fontSize = 9.sp, fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
            Text(
                value,
                color = ext.inkStrong,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
        }
    }
}

/**
 * A Material 3 date picker dialog that takes and returns a LocalDate. Internally the picker holds
 * UTC epoch milliseconds.
 */
@RequiresApi(26)
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePick(initial: LocalDate, onDismiss: () -> Unit, onPicked: (LocalDate) -> Unit) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    // The picker expects UTC-midnight milliseconds. Converting both ways at ZoneOffset.UTC returns
    // the same calendar day. If a device zone such as UTC−5 read those milliseconds, it would see
    // 19:00 on the previous day.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = initial.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    )
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let { ms ->
                    onPicked(Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate())
                }
            }) { Text("OK", color = colorScheme.primary) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel", color = ext.inkStrong) }
        }
    ) { DatePicker(state = state) }
}

/**
 * A small rounded chip with the primary colour at 12% alpha for the fill and 30% for the border.
 * Clicking only calls onClick.
 */
@Composable
fun QuickChip(label: String, onClick: () -> Unit) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(colorScheme.primary.copy(alpha = 0.12f))
            .border(1.dp, colorScheme.primary.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Text(label, color = colorScheme.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Three equal-width counters: all teachers, complete and pending.
 */
@Composable
fun StatsRow(state: WeeklyReportManagerState) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        StatChip(
            modifier = Modifier.weight(1f),
            title = tr("wrm.teachers", "Teachers"),
            value = state.all.size,
            icon = Icons.Rounded.Groups,
            tint = BlueC
        )
        // Complete means at least one class and no missing reports. A teacher with 3 classes and 0
        // missing counts here; one with 0 classes does not.
        StatChip(
            modifier = Modifier.weight(1f),
            title = tr("wrm.complete", "Complete"),
            value = state.all.count { it.totalClasses > 0 && it.missingReports <= 0 },
            icon = Icons.Rounded.CheckCircle,
            tint = GreenC
        )
        // This predicate is the exact negation of Complete, so Complete plus Pending always equals
        // Teachers. A teacher with no classes counts as pending.
        StatChip(
            modifier = Modifier.weight(1f),
            title = tr("wrm.pending", "Pending"),
            value = state.all.count { it.totalClasses <= 0 || it.missingReports > 0 },
            icon = Icons.Rounded.HourglassEmpty,
            tint = OrangeC
        )
    }
}

/**
 * A glass tile showing an icon, a large number and a caption, stacked from the top.
 */
@Composable
fun StatChip(
    modifier: Modifier,
    title: String, value: Int,
    icon: ImageVector, tint: Color
) {
    val ext = extended
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(ext.glassFill)
            .border(0.8.dp, ext.glassBorder, RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Icon(icon, null, tint = tint, modifier = Modifier.size(15.dp))
        Spacer(Modifier.height(6.dp))
        Text(
            value.toString(),
            color = ext.inkStrong,
            fontSize = 20.sp, fontWeight = FontWeight.Black, letterSpacing = (-0.6).sp
        )
        Text(
            title,
            color = ext.inkHint,
            fontSize = 10.sp, fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * A single-line outlined search box. Its transparent containers let the card background show
 * through, and the text and cursor follow the theme.
 */
@Composable
fun SearchField(query: String, onChange: (String) -> Unit) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    OutlinedTextField(
        value = query,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        label = { Text(tr("wrm.search", "Search"), color = ext.inkStrong) },
        placeholder = { Text(tr("wrm.search_placeholder", "Search teacher"), color = ext.inkHint) },
        shape = RoundedCornerShape(14.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = ext.inkStrong,
            unfocusedTextColor = ext.inkStrong,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = colorScheme.primary,
            unfocusedIndicatorColor = ext.glassBorder,
            cursorColor = colorScheme.primary,
            focusedLabelColor = colorScheme.primary,
            unfocusedLabelColor = ext.inkSub
        )
    )
}

/**
 * One teacher row: a numbered badge, the name, a percentage pill, count chips and a progress bar,
 * all tinted by the same progress thresholds.
 */
@Composable
fun TeacherCard(index: Int, summary: TeacherReportSummary, onClick: () -> Unit) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    val progress = summary.progress
    // Thresholds: 1.0 or above is green, 0.5 up to just below 1.0 is orange, anything lower is
    // red. So 0.5 is orange and 0.49 is red.
    val tint = when {
        progress >= 1f -> GreenC
        progress >= 0.5f -> OrangeC
        else -> RedC
    }
    // toInt() truncates toward zero, so 0.999 shows "99%" and 0.756 shows "75%". The pill reads
    // 100% only when the bar has also turned green.
    val percent = "${(progress * 100).toInt()}%"
    // On first composition the animation starts at its target value. It only animates when
    // progress later changes for the same card. The label names the animation per card for
    // tooling.
    val animProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(600),
        label = "p$index"
    )

    val cardFill = if (ext.isDark) ext.glassFill else ext.cardElevated
    val cardBorder = if (ext.isDark) ext.glassBorder else colorScheme.outlineVariant

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(cardFill)
            .border(1.dp, cardBorder, RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.linearGradient(listOf(colorScheme.primary, colorScheme.secondary))
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    index.toString(),
                    color = Color.White,
                    fontSize = 13.sp, fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) with ellipsis lets long names shrink so that the percentage pill always
            // stays visible.
            Text(
                summary.teacherName,
                color = ext.inkStrong,
                fontSize = 14.5.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A 999dp corner radius is larger than any pill this size, so the ends are always
            // fully round.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(tint.copy(alpha = 0.15f))
                    .padding(horizontal = 9.dp, vertical = 4.dp)
            ) {
                Text(
                    percent,
                    color = tint,
                    fontSize = 11.sp, fontWeight = FontWeight.Black
                )
            }
        }

        Spacer(Modifier.height(10.dp))
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            MiniChip(BlueC, Icons.Rounded.BarChart,
                "${tr("wrm.reports", "Reports")}: ${summary.totalReports}")
            MiniChip(GreenC, Icons.Rounded.School,
                "${tr("wrm.classes", "Classes")}: ${summary.totalClasses}")
            // The red Missing chip appears only when missingReports is positive; zero or less
            // hides it.
            if (summary.missingReports > 0) {
                MiniChip(RedC, Icons.Rounded.ErrorOutline,
                    "${tr("wrm.missing", "Missing")}: ${summary.missingReports}")
            }
        }

        Spacer(Modifier.height(10.dp))
        // The grey 8dp track always fills the card width.
        Box(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(ext.glassBorder)
        ) {
            // fillMaxWidth(animProgress) sizes the fill as a fraction of the track, so 0.4 covers
            // 40% of it.
            Box(
                Modifier
                    .fillMaxWidth(animProgress)
                    .height(8.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(tint)
            )
        }
    }
}

/**
 * A compact tinted label: a 12dp icon and bold text, on the same tint at 12% alpha.
 */
@Composable
fun MiniChip(tint: Color, icon: ImageVector, text: String) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(tint.copy(alpha = 0.12f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, tint = tint, modifier = Modifier.size(12.dp))
        Spacer(Modifier.width(4.dp))
        Text(text, color = tint, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * A centred spinner in a fixed 220dp box. It is used both in the list and inside the detail sheet.
 */
@Composable
fun LoadingBlock() {
    val colorScheme = MaterialTheme.colorScheme
    Box(
        Modifier
            .fillMaxWidth()
            .height(220.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = colorScheme.primary,
            strokeWidth = 2.5.dp
        )
    }
}

/**
 * Shows an icon and message for the error code, plus a Retry button wired to the caller.
 */
@Composable
fun ErrorBlock(code: WrmErrorCode, onRetry: () -> Unit) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    // This when expression has no else branch, so every WrmErrorCode value must be listed. A new
    // value will not compile until it gets its own icon and message here.
    val (icon, msg) = when (code) {
        WrmErrorCode.NoInternet -> Icons.Rounded.WifiOff to tr("err.no_internet", "No internet")
        WrmErrorCode.Server      -> Icons.Rounded.CloudOff to tr("err.server", "Server error")
    }
    // The height matches LoadingBlock's 220dp, so switching between loading and error does not
    // make the list jump.
    Column(
        Modifier
            .fillMaxWidth()
            .height(220.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, null, tint = RedC, modifier = Modifier.size(38.dp))
        Spacer(Modifier.height(8.dp))
        Text(
            msg,
            color = ext.inkStrong,
            fontSize = 13.sp, fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onRetry) {
            Text(tr("wrm.retry", "Retry"), color = colorScheme.primary)
        }
    }
}

/**
 * A fixed 240dp block with an inbox icon and a message. The caller shows it when there are no
 * visible teachers.
 */
@Composable
fun EmptyBlock() {
    val ext = extended
    Column(
        Modifier
            .fillMaxWidth()
            .height(240.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            Icons.Rounded.Inbox, null,
            tint = ext.inkHint,
            modifier = Modifier.size(46.dp)
        )
        Spacer(Modifier.height(10.dp))
        Text(
            tr("wrm.empty", "No teachers found for this range"),
            color = ext.inkMid,
            fontSize = 13.sp, fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * A full-height modal sheet for one teacher: a header with initial and totals, a static progress
 * bar, and per-class rows. detail.isLoading and detail.classes decide what fills the lower part.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeacherDetailSheet(detail: TeacherDetailState, onDismiss: () -> Unit) {
    val ext = extended
    val colorScheme = MaterialTheme.colorScheme
    // skipPartiallyExpanded = true makes the sheet open fully, never half-open. Every dismiss
    // gesture is forwarded to onDismiss.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colorScheme.surface
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(
                            Brush.linearGradient(listOf(colorScheme.primary, colorScheme.secondary))
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the first character of the name uppercased, or "?" when the name is
                    // empty, so the avatar is never blank.
                    Text(
                        detail.teacher.teacherName.firstOrNull()?.uppercase() ?: "?",
                        color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        detail.teacher.teacherName,
                        color = ext.inkStrong,
                        fontSize = 16.sp, fontWeight = FontWeight.Black
                    )
                    // The header repeats the card's report and class counts, joined by a middle
                    // dot.
                    Text(
                        "${tr("wrm.reports", "Reports")}: ${detail.teacher.totalReports} · " +
                                "${tr("wrm.classes", "Classes")}: ${detail.teacher.totalClasses}",
                        color = ext.inkHint,
                        fontSize = 11.sp
                    )
                }
            }

            Box(
                Modifier
                    .fillMaxWidth()
                    .height(14.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(ext.glassBorder)
            ) {
                // Unlike the card's bar, this one is not animated, but it uses the same 1.0 and
                // 0.5 colour thresholds.
                Box(
                    Modifier
                        .fillMaxWidth(detail.teacher.progress)
                        .height(14.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(
                            when {
                                detail.teacher.progress >= 1f -> GreenC
                                detail.teacher.progress >= 0.5f -> OrangeC
                                else -> RedC
                            }
                        )
                )
            }

            Text(
                tr("wrm.coverage", "Coverage by class"),
                color = ext.inkStrong,
                fontSize = 13.sp, fontWeight = FontWeight.Bold
            )

            // Loading comes before the empty check, so a sheet still fetching statuses shows a
            // spinner, not "No class coverage found".
            when {
                detail.loading -> LoadingBlock()
                detail.classes.isEmpty() -> Text(
                    tr("wrm.no_coverage", "No class coverage found"),
                    color = ext.inkHint, fontSize = 12.sp
                )
                else -> {
                    // The Column caps its height at 420dp. Every status row is composed at once,
                    // because forEach is not lazy.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(max = 420.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        detail.classes.forEach { s ->
                            ClassStatusRow(s)
                        }
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
        }
    }
}

/**
 * One class line. Its tint, icon, subtitle and badge all hang on a single done flag.
 */
@Composable
fun ClassStatusRow(s: ClassReportStatus) {
    val ext = extended
    // Both conditions are needed. A status with statusOrder 1 but no entryId, or one with an
    // entryId but another statusOrder, shows as Missing in red.
    val done = s.statusOrder == 1 && s.entryId != null
    val tint = if (done) GreenC else RedC
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            if (done) Icons.Rounded.CheckCircle else Icons.Rounded.ErrorOutline,
            null, tint = tint, modifier = Modifier.size(20.dp)
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // trim() removes the stray space when a part is empty; a className of "7A" with an
            // empty groupName shows as "7A".
            Text(
                "${s.className} ${s.groupName}".trim(),
                color = ext.inkStrong,
                fontSize = 13.5.sp, fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                if (done) {
                    // listOfNotNull drops absent parts before joining. With no weekDay, only
                    // subject and entry time are shown, with one separator.
                    listOfNotNull(s.subjectName, s.weekDay, s.entryDateTime)
                        .joinToString("  ·  ")
                } else s.subjectName,
                color = ext.inkHint,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(tint.copy(alpha = 0.14f))
                .padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            Text(
                if (done) tr("wrm.done", "Done") else tr("wrm.missing", "Missing"),
                color = tint,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 0.5.sp
            )
        }
    }
}

/**
 * A 120dp box with centred hint-coloured text.
 */
@Composable
fun CenterNote(text: String) {
    val ext = extended
    Box(
        Modifier
            .fillMaxWidth()
            .height(120.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text,
            color = ext.inkHint,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// Semantic colors — same in light & dark
val GreenC  = Color(0xFF22C55E)
/**
 * These fixed colours carry status meaning in the stat chips, cards, sheet and class rows.
 * Changing one changes that status colour everywhere in the screen.
 */
val OrangeC = Color(0xFFF59E0B)
/**
 * Red marks missing reports, error icons and progress below one half.
 */
val RedC    = Color(0xFFEF4444)
/**
 * Blue is used only for the Teachers counter and the Reports mini-chip.
 */
val BlueC   = Color(0xFF3B82F6)

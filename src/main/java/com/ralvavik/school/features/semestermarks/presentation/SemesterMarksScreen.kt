/*
 * Renders the semester marks screen. It shows either a card of the teacher's classes with progress
 * rings and status pills, or, once a class is selected, a table of students with one editable mark
 * cell per column, a computed total and a bottom save bar. SemesterMarksScreen reads the view
 * model's state and sends back presses, edits, saves and the leave dialog's choices back to the
 * view model. It keeps focus bookkeeping local: a map of FocusRequesters per table, the key of the
 * focused cell, and a pending key that the row holding that cell uses to request focus. Ring and
 * Pill classify an SmCount with the same rule, and the smaller composables hold no shared state.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.semestermarks.domain.SmColumn
import com.ralvavik.school.features.semestermarks.domain.SmCount
import com.ralvavik.school.features.semestermarks.domain.SmKey
import com.ralvavik.school.features.semestermarks.domain.SmLockLine
import com.ralvavik.school.features.semestermarks.domain.SmPairTerm
import com.ralvavik.school.features.semestermarks.domain.SmPill
import com.ralvavik.school.features.semestermarks.domain.SmStudent
import com.ralvavik.school.features.semestermarks.domain.SmTable
import com.ralvavik.school.features.semestermarks.domain.SmTone
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.ralvavik.school.features.weeklyreport.presentation.GridTotal
import com.ralvavik.school.features.weeklyreport.presentation.isPhone
import com.ralvavik.school.features.weeklyreport.presentation.tabular
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.util.Locale

/**
 * Shared tones: Danger marks range errors, save errors and low totals; OkGreen marks the saved
 * message, full rings and high totals; Amber marks non-full rings and the lock icons in Segmented;
 * FocusBlue marks the active cell; ToneBlue marks mid-range totals.
 */
val Danger = Color(0xFFEF4444)
val OkGreen = Color(0xFF22C55E)
val Amber = Color(0xFFFF9500)
val FocusBlue = Color(0xFF007AFF)
val ToneBlue = Color(0xFF3B82F6)

/**
 * onBack is never called directly from a back press. It runs only when the view model sets
 * leaveTick, so the view model decides whether leaving first needs the confirm dialog.
 */
@Composable
fun SemesterMarksScreen(
    onBack: () -> Unit,
    viewModel: SemesterMarksViewModel = hiltViewModel(),
) {
    // The State object is kept as well as its value, so effects and lambdas that run later read
    // uiState.value at that moment instead of the snapshot captured in ui.
    val uiState = viewModel.state.collectAsState()
    val ui = uiState.value
    val ext = extended
    val scheme = MaterialTheme.colorScheme
    // Light mode uses a fixed page color instead of the scheme background. The save bar reuses the
    // same color so it covers the rows scrolled beneath it.
    val background = if (ext.isDark) scheme.background else Color(0xFFF2F2F7)
    val listState = rememberLazyListState()
    val focus = LocalFocusManager.current
    val density = LocalDensity.current
    // The timestamp is refreshed only when the table, the class terms or the term changes, not on
    // every recomposition.
    val now = remember(ui.table, ui.classTerms, ui.term) { LocalDateTime.now() }
    val locale = LocalConfiguration.current.locales[0]

    // Back is intercepted only while a table is open, edits are unsaved or a save is running.
    // Otherwise the system back behaviour runs untouched.
    BackHandler(ui.selected != null || ui.unsaved || ui.saving) { viewModel.back() }

    // The effect restarts whenever leaveTick changes. The null check stops the initial null value
    // from closing the screen on first composition.
    LaunchedEffect(ui.leaveTick) {
        if (uiState.value.leaveTick != null) onBack()
    }
    // Same tick pattern as leaveTick: each new non-null scrollTick scrolls the list back to the
    // first item.
    LaunchedEffect(ui.scrollTick) {
        if (uiState.value.scrollTick != null) listState.animateScrollToItem(0)
    }

    val table = ui.table
    // The map is rebuilt whenever a different class group, subject or term is shown, so requesters
    // from an earlier table are never reused. Within one table, StudentRow fills it lazily with
    // getOrPut.
    val focusRequesters = remember(table?.classGroupId, table?.subjectId, table?.term) {
        HashMap<SmKey, FocusRequester>()
    }
    // pendingFocus holds the cell that should take focus next. onNext sets it, and the row
    // containing that student clears it after requesting focus.
    val pendingFocus = remember { mutableStateOf<SmKey?>(null) }
    // focusedKey is written only when a cell gains focus, never on blur. After focus is cleared it
    // still names the last focused cell, which drives the highlight and the auto-scroll below.
    val focusedKey = remember { mutableStateOf<SmKey?>(null) }

    // The focused cell's row is found among the visible items by the same "student:<id>" key used
    // in itemsIndexed. If the row is not laid out, nothing scrolls.
    LaunchedEffect(focusedKey.value) {
        val key = focusedKey.value ?: return@LaunchedEffect
        if (uiState.value.table == null) return@LaunchedEffect
        val info = listState.layoutInfo
        val row = info.visibleItemsInfo.firstOrNull { it.key == "student:${key.studentId}" }
            ?: return@LaunchedEffect
        // Keep the focused row clear of the save bar at the bottom.
        val reserve = with(density) { 140.dp.roundToPx() }
        // Worked example: viewportEndOffset 2000 px, reserve 420 px (140.dp at density 3), row
        // offset 1500 and size 150 give 1500 + 150 − (2000 − 420) = 70, so the list scrolls down
        // 70 px. A zero or negative value leaves the list alone.
        val overflow = row.offset + row.size - (info.viewportEndOffset - reserve)
        if (overflow > 0) listState.animateScrollBy(overflow.toFloat())
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background),
    ) {
        // The width is capped at 760.dp and centered for wide screens. The bottom content padding
        // of 140.dp matches the reserve above, so the last rows can scroll clear of the save bar.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .widthIn(max = 760.dp)
                .align(Alignment.TopCenter),
            state = listState,
            contentPadding = PaddingValues(bottom = 140.dp),
        ) {
            val current = uiState.value
            val shown = current.table
            // Three states are handled in order: no class selected shows the class list; a class
            // selected with no table yet shows a spinner; otherwise the header and one item per
            // student are shown.
            when {
                current.selected == null -> item(key = "classes") {
                    Box(Modifier.padding(16.dp)) {
                        ClassList(current.classes, current.counts, current.term, current) { viewModel.open(it) }
                    }
                }
                shown == null -> item(key = "spinner") { Spinner() }
                else -> {
                    item(key = "head") { TableHead(shown, current.word("total")) }
                    // The "student:<id>" item key must stay identical to the lookup in the
                    // focus-scroll effect, or that effect will never find the row.
                    itemsIndexed(shown.students, key = { _, s -> "student:${s.studentId}" }) { i, student ->
                        val problems = smProblems(shown, current.texts)
                        StudentRow(
                            table = shown,
                            student = student,
                            rowNumber = i + 1,
                            texts = current.texts,
                            flagged = current.flagged,
                            problems = problems,
                            isLast = i == shown.students.lastIndex,
                            enabled = !current.saving,
                            activeKey = focusedKey.value,
                            focusRequesters = focusRequesters,
                            onFocused = { key, focused -> if (focused) focusedKey.value = key },
                            onNext = { key ->
                                val next = smNextKey(shown, key)
                                if (next == null) {
                                    // The last cell has no next key, so focus is cleared, which
                                    // also dismisses the keyboard.
                                    focus.clearFocus()
                                } else {
                                    // Both values are set so that the highlight moves at once,
                                    // while the actual focus request waits until the target row
                                    // composes and runs its effect.
                                    pendingFocus.value = next
                                    focusedKey.value = next
                                }
                            },
                            onChange = { key, text -> viewModel.edit(key, text) },
                            exemptLabel = current.word("exempt"),
                        )
                        // Only the row whose student owns the pending key launches the effect. It
                        // is keyed on the pending value, so a new target relaunches it.
                        val pending = pendingFocus.value
                        if (pending != null && pending.studentId == student.studentId) {
                            LaunchedEffect(pending) {
                                // If the target cell has no requester in the map yet, no focus
                                // moves. pendingFocus is cleared either way, so the request is not
                                // retried.
                                focusRequesters[pending]?.requestFocus()
                                pendingFocus.value = null
                            }
                        }
                    }
                }
            }
        }

        val barTable = ui.table
        // The save bar appears only when a loaded table is editable and a class is selected.
        if (barTable != null && barTable.canEdit && ui.selected != null) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(background)
                    .navigationBarsPadding()
                    .imePadding()
                    .widthIn(max = 760.dp)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                val saveError = ui.saveError
                val savedText = ui.savedText
                val problems = smProblems(barTable, ui.texts)
                val first = smFirstProblem(barTable, problems)
                // The student name and column are looked up by id. If the column cannot be found,
                // the range message is skipped and the save error or saved text shows instead.
                val name = first?.let { k -> barTable.students.firstOrNull { it.studentId == k.studentId }?.name }
                val column = first?.let { k -> barTable.columns.firstOrNull { it.column == k.column } }
                // The message has a fixed priority: the first range problem, then a save error,
                // then the saved confirmation. For example, a problem in column 2 for a named
                // student reads "<name> · <column label>: Each mark must be 0 to <max>". A blank
                // name is dropped.
                val message: Pair<String, Color>? = when {
                    first != null && column != null -> {
                        // ui.word is tried first and the literal is only the fallback. {0} is
                        // filled from maxOf(barTable, first.column), the limit for that column.
                        val range = (ui.word("err_range")
                            ?: tr("marks.page.err_range", "Each mark must be 0 to {0}"))
                            .replace("{0}", maxOf(barTable, first.column).toString())
                        listOfNotNull(
                            name?.takeIf { it.isNotBlank() },
                            columnLabel(column),
                        ).joinToString(" \u00b7 ") + ": " + range to Danger
                    }
                    saveError != null -> saveError to Danger
                    savedText != null -> "\u2713 $savedText" to OkGreen
                    else -> null
                }
                message?.let { (text, color) ->
                    Text(
                        text,
                        modifier = Modifier.fillMaxWidth(),
                        color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                        maxLines = 3,
                    )
                }
                val changedRows = smChangedRows(barTable, ui.texts).size
                // Save stays enabled when problems exist, even with no changed rows. With neither
                // changed rows nor problems, for example 0 and 0, the button is dimmed and ignores
                // taps.
                val canSave = !ui.saving && (changedRows > 0 || problems.isNotEmpty())
                // While saving, the button keeps full colour but is not clickable. It is dimmed
                // only when idle and there is nothing to save.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(
                            if (!canSave && !ui.saving) scheme.primary.copy(alpha = 0.35f)
                            else scheme.primary
                        )
                        .clickable(enabled = canSave) {
                            // Focus is cleared before saving so the keyboard closes and the
                            // focused field stops taking input during the save.
                            focus.clearFocus()
                            viewModel.save()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    if (ui.saving) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        // The changed-row count is appended only when positive. Three changed rows
                        // show as "Save (3)", and zero shows just "Save".
                        Text(
                            (ui.word("save") ?: tr("marks.page.save", "Save")) +
                                (if (changedRows > 0) " ($changedRows)" else ""),
                            color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }

    // The dialog is shown while confirmLeave is non-null. Tapping outside it counts as Stay, the
    // same as the dismiss button.
    if (ui.confirmLeave != null) {
        AlertDialog(
            onDismissRequest = viewModel::stay,
            confirmButton = {
                TextButton(onClick = viewModel::leave) {
                    Text(uiState.value.word("leave") ?: tr("marks.page.leave", "Leave"), color = Danger)
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::stay) {
                    Text(uiState.value.word("stay") ?: tr("marks.page.stay", "Stay"))
                }
            },
            title = {
                Text(uiState.value.word("leave_title") ?: tr("marks.page.leave_title", "Leave without saving?"))
            },
        )
    }
}

/** Rounded card listing the teacher's classes with hairline dividers. */
@Composable
fun ClassList(
    rows: List<TeacherClassSubject>,
    counts: Map<SmPairTerm, SmCount>,
    term: Int?,
    state: SemesterMarksUiState,
    onOpen: (TeacherClassSubject) -> Unit,
) {
    val ext = extended
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A hairline divider goes before every row except the first. Its 58.dp inset equals the
        // row's 14.dp start padding, plus the 32.dp ring, plus the 12.dp text padding, so the line
        // starts under the text.
        rows.forEachIndexed { i, c ->
            if (i > 0) Box(
                Modifier
                    .padding(start = 58.dp)
                    .fillMaxWidth()
                    .height(0.5f.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
            // The count is looked up only when a term is set, keyed by class group, subject and
            // term. Without one, a 32.dp spacer takes the ring's place so titles stay aligned.
            val count = term?.let { counts[SmPairTerm(c.classGroupId, c.subjectId, it)] }
            // Rows ignore taps while a save is running, so the table cannot be switched mid-save.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !state.saving) { onOpen(c) }
                    .heightIn(min = 56.dp)
                    .padding(start = 14.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                if (count != null) Ring(count) else {
                    Spacer(Modifier.size(32.dp))
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp, end = 8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title joins the non-blank className and groupName with a space. When
                    // both are blank it falls back to c.label.
                    val meta = listOfNotNull(
                        c.className?.takeIf { it.isNotBlank() },
                        c.groupName?.takeIf { it.isNotBlank() },
                    ).joinToString(" ")
                    Text(
                        meta.ifBlank { c.label },
                        color = ext.inkStrong, fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                    // The subject line appears only under a class/group title. When the title fell
                    // back to c.label, no subject line is shown.
                    c.subjectName?.takeIf { it.isNotBlank() && meta.isNotBlank() }?.let {
                        Text(
                            it, color = ext.inkSub, fontSize = 12.5.sp,
                            maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The lock icon shows only when a count exists and its locked flag is true. A null
                // count shows neither the lock nor a pill.
                if (count?.locked == true) Icon(
                    Icons.Rounded.Lock,
                    contentDescription = null,
                    tint = ext.inkHint,
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(14.dp),
                )
                if (count != null) Pill(count, state)
                Icon(
                    Icons.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    tint = ext.inkHint,
                    modifier = Modifier.size(22.dp),
                )
            }
        }
    }
}

/** Progress ring: share of students with full marks. */
@Composable
fun Ring(count: SmCount) {
    val ext = extended
    val students = count.students
    val full = count.full
    // The fraction is clamped to 0..1, and zero students gives 0 rather than dividing by zero. For
    // example, 12 full of 20 students gives 0.6, a 216° sweep.
    val fraction = if (students > 0) (full.toFloat() / students).coerceIn(0f, 1f) else 0f
    val track = if (ext.isDark) Color.White.copy(alpha = 0.15f) else Color(0xFFE5E5EA)
    // FULL needs at least one student and full ≥ students. NOT_STARTED applies when started, or
    // full if started is null, is ≤ 0. Anything else is PARTLY. Pill repeats this rule, so both
    // must change together.
    val pill = if (students > 0 && full >= students) {
        SmPill.FULL
    } else if ((count.started ?: full) <= 0) {
        SmPill.NOT_STARTED
    } else {
        SmPill.PARTLY
    }
    // Only FULL gets OkGreen. PARTLY and NOT_STARTED both use Amber, and a NOT_STARTED ring
    // usually has a zero sweep anyway.
    val tone = if (pill == SmPill.FULL) OkGreen else Amber
    Canvas(Modifier.size(32.dp)) {
        // Both arcs are inset by half the stroke width so the stroke's outer edge stays inside the
        // 32.dp canvas instead of being clipped.
        val stroke = 3.dp.toPx()
        val inset = stroke / 2
        val arcSize = Size(size.width - stroke, size.height - stroke)
        drawArc(
            color = track, startAngle = 0f, sweepAngle = 360f, useCenter = false,
            topLeft = Offset(inset, inset), size = arcSize, style = Stroke(stroke),
        )
        // A start angle of −90° puts the arc's start at twelve o'clock, and it grows clockwise by
        // the fraction, with rounded ends.
        drawArc(
            color = tone, startAngle = -90f, sweepAngle = 360f * fraction, useCenter = false,
            topLeft = Offset(inset, inset), size = arcSize,
            style = Stroke(stroke, cap = StrokeCap.Round),
        )
    }
}

/**
 * Status badge beside the chevron. It uses the same classification as Ring, so the pill and the
 * ring always agree for a count.
 */
@Composable
fun Pill(count: SmCount, state: SemesterMarksUiState) {
    val ext = extended
    val full = count.full
    val students = count.students
    val pill = if (students > 0 && full >= students) {
        SmPill.FULL
    } else if ((count.started ?: full) <= 0) {
        SmPill.NOT_STARTED
    } else {
        SmPill.PARTLY
    }
    // PARTLY fills {0} with full and {1} with students, so 12 and 20 read "12 of 20" with the
    // default text. Each state uses its own colour per theme.
    val (text, color) = when (pill) {
        SmPill.FULL ->
            (state.word("pill_full") ?: tr("marks.pill.full", "Full")) to
                Color(if (ext.isDark) 0xFF4ADE80 else 0xFF1E8E3E)
        SmPill.PARTLY ->
            (state.word("pill_partial") ?: tr("marks.pill.partial", "{0} of {1}"))
                .replace("{0}", full.toString())
                .replace("{1}", students.toString()) to
                Color(if (ext.isDark) 0xFFFFB340 else 0xFFB86E00)
        SmPill.NOT_STARTED ->
            (state.word("pill_not_started") ?: tr("marks.pill.not_started", "Not started")) to ext.inkSub
    }
    // The badge background is the text colour at 13% alpha, so it follows whichever tone was
    // picked.
    Text(
        text,
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.13f))
            .padding(horizontal = 9.dp, vertical = 3.dp),
        color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        maxLines = 1, style = tabular(),
    )
}

/**
 * A full-width tappable line in the Danger colour. The rounded clip bounds the ripple.
 */
@Composable
fun RetryLine(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        color = Danger, fontSize = 14.sp, fontWeight = FontWeight.Medium,
    )
}

// ── Lock status line ────────────────────────────────────────────────

@Composable
fun LockLineCard(
    line: SmLockLine,
    state: SemesterMarksUiState,
    now: LocalDateTime,
    locale: Locale,
) {
    val ext = extended
    // Each SmLockLine variant maps to its text, an open flag and an icon. Dates are wrapped in
    // Unicode first-strong-isolate and pop-directional-isolate marks so their direction does not
    // mix with the surrounding text in right-to-left languages.
    val (text, open, icon) = when (line) {
        is SmLockLine.OpenUntil -> Triple(
            (state.word("lock_open_until")
                ?: tr("marks.lock.open_until", "Semester {0} open until {1}"))
                .replace("{0}", line.term.toString())
                .replace("{1}", "\u2068" + smLockDate(line.at, locale) + "\u2069"),
            true,
            Icons.Rounded.Event,
        )
        is SmLockLine.ForYou -> Triple(
            (state.word("lock_exception")
                ?: tr("marks.lock.exception", "Open for you until {0}"))
                .replace("{0}",
                    "\u2068" + smLockDate(line.until, locale) + "\u2069"),
            true,
            Icons.Rounded.LockOpen,
        )
        is SmLockLine.Locked -> Triple(
            (state.word("lock_locked")
                ?: tr("marks.lock.locked", "Semester {0} is locked"))
                .replace("{0}", line.term.toString()),
            false,
            Icons.Rounded.Lock,
        )
    }
    // Both open variants share one foreground/background pair per theme. Locked uses inkSub, with
    // a 10% tint of it as the background.
    LockRow(
        text,
        icon,
        if (open) Color(if (ext.isDark) 0xFF64A8FF else 0xFF0B4FB3) else ext.inkSub,
        if (open) (if (ext.isDark) Color(0x330A84FF) else Color(0xFFE6F0FF))
        else ext.inkSub.copy(alpha = 0.1f),
    )
}

/**
 * Shared layout for the lock line: a 16.dp icon, then text starting 6.dp later, on a rounded
 * tinted background.
 */
@Composable
fun LockRow(
    text: String,
    icon: ImageVector,
    fg: Color,
    bg: Color,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(icon, null, tint = fg, modifier = Modifier.size(16.dp))
        Text(
            text,
            color = fg, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(
                start = 6.dp,
                end = 0.dp,
                top = 0.dp,
                bottom = 0.dp
            ),
        )
    }
}

// ── Cell ────────────────────────────────────────────────────────────

@Composable
fun MarkField(
    value: String,
    canEdit: Boolean,
    enabled: Boolean,
    cellError: Boolean,
    isActive: Boolean,
    focusRequester: FocusRequester,
    hasNext: Boolean,
    onFocused: (Boolean) -> Unit,
    onNext: () -> Unit,
    onChange: (String) -> Unit,
) {
    val ext = extended
    val scheme = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(8.dp)
    // The background follows a fixed priority: error, then active and editable, then editable,
    // then transparent. The border appears only for an error, or for an active cell that is
    // editable.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(shape)
            .background(
                when {
                    cellError -> Danger.copy(alpha = 0.12f)
                    isActive && canEdit -> FocusBlue.copy(alpha = 0.08f)
                    canEdit -> scheme.surfaceVariant.copy(alpha = 0.45f)
                    else -> Color.Transparent
                }
            )
            .then(
                when {
                    cellError -> Modifier.border(1.5f.dp, Danger, shape)
                    isActive && canEdit -> Modifier.border(2.dp, FocusBlue, shape)
                    else -> Modifier
                }
            ),
        contentAlignment = Alignment.Center,
    ) {
        val style = tabular().copy(
            color = if (cellError) Danger else ext.inkStrong,
            fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // Editable cells get a text field. Read-only cells show plain text, with an en dash in a
        // hint colour when the value is empty.
        if (canEdit) {
            val focus = LocalFocusManager.current
            // The full new text is forwarded to onChange on every change. The field shows whatever
            // value the caller passes back from its texts map, not its own copy.
            BasicTextField(
                value = value,
                onValueChange = { onChange(it) },
                singleLine = true,
                enabled = enabled,
                textStyle = style,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = if (hasNext) ImeAction.Next else ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = { focus.clearFocus() },
                    onNext = { onNext() },
                ),
                cursorBrush = SolidColor(scheme.primary),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 2.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged { onFocused(it.hasFocus) },
            )
        } else {
            Text(
                text = value.ifEmpty { "\u2013" },
                color = if (value.isEmpty()) ext.inkHint else ext.inkStrong,
                maxLines = 1,
                style = style,
            )
        }
    }
}

// ── Header + total cell ─────────────────────────────────────────────

@Composable
fun TableHead(table: SmTable, markLabel: String?) {
    val ext = extended
    val scheme = MaterialTheme.colorScheme
    // The cell width must match StudentRow's: 46.dp on phones, 64.dp otherwise. Otherwise header
    // labels drift out of line with the mark cells.
    val cell = if (isPhone()) 46.dp else 64.dp
    // There is one header per column plus a final total header. Its label comes from
    // table.totalLabel, then markLabel, then the "Total" fallback, and it shows table.totalMax.
    val cols = table.columns.map { c -> columnLabel(c) to c.max } +
        ((table.totalLabel ?: markLabel
            ?: tr("marks.total", "Total")) to table.totalMax)
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .background(scheme.surfaceVariant.copy(alpha = 0.55f))
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The student header takes all remaining width, like the name area in each row.
        Text(
            tr("marks.student", "Student"),
            color = ext.inkSub, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
        )
        cols.forEach { (label, mx) ->
            Column(
                modifier = Modifier
                    .width(cell)
                    .padding(horizontal = 1.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    label, color = ext.inkSub, fontSize = 10.sp,
                    fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, lineHeight = 12.sp,
                    overflow = TextOverflow.Ellipsis, maxLines = 2,
                )
                Text(
                    mx.toString(), color = ext.inkStrong, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold, maxLines = 1, style = tabular(),
                )
            }
        }
    }
}

/**
 * A non-empty label whose key is not "marks.col.assessment" is used as is. On non-phones with a
 * key, the result of tr(key + ".short", label) is used instead. Otherwise the column is numbered:
 * column 3 gives "A3" with the default text.
 */
@Composable
fun columnLabel(c: SmColumn): String {
    val label = c.label.orEmpty()
    if (label.isNotEmpty() && c.key != "marks.col.assessment") {
        val short = if (isPhone()) null
        else c.key?.let { tr(it + ".short", label) }
        return short ?: label
    }
    return tr("marks.col_a", "A{0}")
        .replace("{0}", c.column.toString())
}

/**
 * Shown as a list item while a selected class's table is still null.
 */
@Composable
fun Spinner(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * Secondary-colour text at 15.sp.
 */
@Composable
fun Muted(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        color = extended.inkSub, fontSize = 15.sp,
        modifier = modifier,
    )
}

// ── Semester control ────────────────────────────────────────────────

@Composable
fun Segmented(
    labels: ArrayList<String>,
    locked: ArrayList<Boolean>,
    selected: Int,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
) {
    val ext = extended
    val shape = RoundedCornerShape(9.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (ext.isDark) Color(0x3D767680) else Color(0x1F767680))
            .padding(2.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Every segment gets equal weight. The selected one gets a filled background and a heavier
        // font.
        labels.forEachIndexed { i, label ->
            val sel = i == selected
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(7.dp))
                    .background(if (sel) (if (ext.isDark) Color(0xFF636366) else Color.White) else Color.Transparent)
                    .clickable(enabled = enabled && !sel) { onSelect(i) }
                    .padding(vertical = 7.dp, horizontal = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    label,
                    color = ext.inkStrong, fontSize = 13.sp,
                    fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Medium,
                    maxLines = 1,
                )
                // getOrNull treats a locked list shorter than labels as unlocked for the missing
                // indices.
                if (locked.getOrNull(i) == true) Icon(
                    Icons.Rounded.Lock, null, tint = Amber,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(13.dp),
                )
            }
        }
    }
}

@Suppress("TooManyParameters")
@Composable
fun StudentRow(
    table: SmTable,
    student: SmStudent,
    rowNumber: Int,
    texts: Map<SmKey, String>,
    flagged: Set<SmKey>,
    problems: Map<SmKey, String>,
    isLast: Boolean,
    enabled: Boolean,
    activeKey: SmKey?,
    focusRequesters: HashMap<SmKey, FocusRequester>,
    onFocused: (SmKey, Boolean) -> Unit,
    onNext: (SmKey) -> Unit,
    onChange: (SmKey, String) -> Unit,
    exemptLabel: String?,
) {
    val ext = extended
    val scheme = MaterialTheme.colorScheme
    // The cell width must match TableHead's so each mark cell sits under its header.
    val cell = if (isPhone()) 46.dp else 64.dp
    // Only the last row rounds its bottom corners, closing the card that TableHead opens with its
    // rounded top.
    val shape = if (isLast) RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
    else RoundedCornerShape(0.dp)
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(scheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The hairline at the top of each row separates it from the header or from the row above.
        Box(
            Modifier
                .fillMaxWidth()
                .height(0.5f.dp)
                .background(scheme.outlineVariant)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 8.dp,
                        top = 4.dp,
                        end = 6.dp,
                        bottom = 4.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    rowNumber.toString(), color = ext.inkHint, fontSize = 11.sp,
                    modifier = Modifier.width(18.dp), style = tabular(),
                )
                Text(
                    student.name,
                    color = ext.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 2,
                )
            }
            // For example, 4 columns on a phone span 46.dp × 5 = 230.dp, the same width the cells
            // and total would take.
            if (student.exempt) {
                // Exempt: one badge spanning every mark cell and the total.
                Box(
                    modifier = Modifier
                        .width(cell * (table.columns.size + 1))
                        .fillMaxHeight()
                        .background(ext.inkSub.copy(alpha = 0.08f)),
                    contentAlignment = Alignment.Center
                ) {
                    // The exempt label and the optional exemptText are joined with a middle dot. A
                    // null exemptText leaves just the label.
                    Text(
                        listOf(
                            exemptLabel
                                ?: tr("marks.exempt", "Exempt"),
                            student.exemptText,
                        )
                            .filterNotNull().joinToString(" \u00b7 "),
                        color = ext.inkSub,
                        fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                }
            } else {
                // Each cell's key is the student id plus the column number. The cell shows an
                // error when the key is flagged by the view model or has a current problem.
                table.columns.forEach { col ->
                    val key = SmKey(student.studentId, col.column)
                    Box(
                        modifier = Modifier
                            .width(cell)
                            .fillMaxHeight()
                            .padding(2.dp)
                    ) {
                        // The requester is created on the cell's first composition and stored in
                        // the screen's map, which the pending-focus effect reads.
                        MarkField(
                            value = texts[key].orEmpty(),
                            canEdit = table.canEdit,
                            enabled = enabled,
                            cellError = key in flagged || key in problems,
                            isActive = activeKey == key,
                            focusRequester = focusRequesters.getOrPut(key) { FocusRequester() },
                            hasNext = smNextKey(table, key) != null,
                            onFocused = { focused -> onFocused(key, focused) },
                            onNext = { onNext(key) },
                            onChange = { text -> onChange(key, text) },
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .width(cell)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    val total = student.total
                    // For example, a total of 42 with totalMax 60 becomes 42 × 100 / 60 = 70.00,
                    // which is BLUE. With totalMax 0 or 100 the raw total is compared. Thresholds:
                    // 85 and above is GREEN, 50 and above is BLUE, anything lower is RED.
                    val tone = total?.let { t ->
                        val max = table.totalMax
                        // Scale to a percentage unless the total is already out of 100.
                        val pct = if (max > 0 && max != 100) {
                            t.multiply(BigDecimal(100))
                                .divide(BigDecimal(max), 2, RoundingMode.HALF_UP)
                        } else t
                        when {
                            pct >= BigDecimal(85) -> SmTone.GREEN
                            pct >= BigDecimal(50) -> SmTone.BLUE
                            else -> SmTone.RED
                        }
                    }
                    // The second argument is false only when the total is null. In that case the
                    // color passed is Danger, since a null tone shares the RED branch.
                    GridTotal(
                        total,
                        tone != null,
                        when (tone) {
                            SmTone.GREEN -> OkGreen
                            SmTone.BLUE -> ToneBlue
                            SmTone.RED, null -> Danger
                        },
                    )
                }
            }
        }
        // One error line for each column whose cell has a problem.
        table.columns.forEach { col ->
            val m = problems[SmKey(student.studentId, col.column)] ?: return@forEach
            Text(
                "${columnLabel(col)}: $m", color = Danger, fontSize = 11.5.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = 4.dp
                ),
            )
        }
    }
}

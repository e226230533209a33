/*
 * Builds a modal form that collects one student excuse (class group, student, type, full-day or
 * lesson set, date range and reason) and passes the checked values to onSubmit. When editing is
 * non-null, the same form opens pre-filled from that excuse. Every form value is remembered state
 * inside AddExcuseDialog; the private composables below only draw and report clicks through
 * callbacks, so each change flows back into that state. The chosen class group decides which
 * students the student picker offers, and picking a new group clears the student. Dates are kept
 * as UTC-midnight epoch millis and turned into ISO yyyy-MM-dd strings only for display and submit.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material.icons.rounded.KeyboardDoubleArrowRight
import androidx.compose.material.icons.rounded.WbSunny
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.studentexcuse.data.remote.dto.AddableStudentDto
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/* Amber accent for the lessons picker. */
private val LeftAmber = Color(0xFFF59E0B)
/**
 * Darker end of the amber gradient that pairs with LeftAmber on selected lesson tiles and the
 * header mark.
 */
private val LeftAmberDeep = Color(0xFFD97706)

/** The add / edit excuse dialog. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddExcuseDialog(
    students: List<AddableStudentDto>,
    submitting: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onSubmit: (studentId: Int, type: String, start: String, end: String, reason: String, isFullDay: Boolean, lessons: List<Int>) -> Unit,
    /** Non-null = editing an existing excuse (fields pre-filled). */
    editing: StudentExcuse? = null,
) {
    // Extended theme palette (glass fill and border, ink and aurora colors), read once and used
    // for the form's surfaces.
    val ext = MaterialTheme.extended
    // In edit mode both are pre-filled: the excuse's student as students lists it, else rebuilt from
    // the excuse's own fields, and its class group from the same.
    var classGroup by remember {
        mutableStateOf(editing?.let { e ->
            val id = students.firstOrNull { it.studentId == e.studentId }?.classGroupId
            ClassGroupOption(id, listOfNotNull(e.className, e.groupName).joinToString(" "), students.count { it.classGroupId == id })
        })
    }
    var student by remember {
        // The listed entry is preferred; the rebuilt DTO keeps the student selected even when the
        // list lacks them, so tryConfirm can still submit that studentId.
        mutableStateOf(editing?.let { e ->
            students.firstOrNull { it.studentId == e.studentId }
                ?: AddableStudentDto(e.studentId, e.studentName, e.externalCode, className = e.className, groupName = e.groupName)
        })
    }
    var type by remember {
        // The stored type is upper-cased and kept only if it is in ExcuseTypes.pickable; anything
        // else, and every new excuse, falls back to "M", so the dropdown always shows a pickable
        // value.
        mutableStateOf(
            editing?.excuseType?.uppercase()?.takeIf { it in ExcuseTypes.pickable } ?: "M",
        )
    }
    /**
     * Lessons the student missed (1..8). Pre-filled from the excuse's lesson list,
     * else from the lesson after its `lessons` value up to 8.
     */
    var lessons by remember {
        // A non-empty lesson list wins. Otherwise a lessons value of 5 gives 6..MAX_LESSONS, while
        // null, 0 or anything above 7 gives an empty set.
        mutableStateOf<Set<Int>>(
            editing?.lessonList?.takeIf { it.isNotEmpty() }?.toSet()
                ?: editing?.let { ex ->
                    (ex.lessons?.takeIf { it in 1..7 })?.let { (it + 1)..ExcuseTypes.MAX_LESSONS }?.toSet()
                }
                ?: emptySet(),
        )
    }
    // Null for a new excuse or when the stored string does not parse; this shows the date
    // placeholder and fails the dates check until a date is picked.
    var startMs by remember { mutableStateOf(ms(editing?.startDate)) }
    // Same rule as startMs, for the end of the range.
    var endMs by remember { mutableStateOf(ms(editing?.endDate)) }
    // New excuses default to full day. The lessons set is kept alongside it and is not cleared
    // when the mode changes.
    var fullDay by remember { mutableStateOf(editing?.isFullDay ?: true) }
    var reason by remember { mutableStateOf(editing?.reason ?: "") }
    // Opens the type dropdown that is anchored in the Box around the type field.
    var typeOpen by remember { mutableStateOf(false) }

    // Each of these flags shows one picker dialog, composed after the AlertDialog only while the
    // flag is true; each dialog closes by resetting its own flag.
    var startOpen by remember { mutableStateOf(false) }
    var endOpen by remember { mutableStateOf(false) }
    var classOpen by remember { mutableStateOf(false) }
    var studentOpen by remember { mutableStateOf(false) }
    // Message from tryConfirm, kept apart from the caller's error so both can show at once; reset
    // at the start of each confirm attempt.
    var localError by remember { mutableStateOf<String?>(null) }

    // Label for the group whose first student has blank or null class and group names.
    val cgUnassigned = tr("excuse.cg_unassigned", "Unassigned")
    // Rebuilt only when students or the label change. All students with the same classGroupId,
    // null included, form one option, labelled from the group's first student. For example, three
    // students with id 7, className "5" and groupName "A" give one option "5 A" with size 3.
    // Options are sorted by label text.
    val classGroups = remember(students, cgUnassigned) {
        students.groupBy { it.classGroupId }
            .map { (id, group) ->
                val head = group.first()
                val label = listOfNotNull(head.className, head.groupName)
                    .joinToString(" ").trim().ifBlank { cgUnassigned }
                ClassGroupOption(id, label, group.size)
            }
            .sortedBy { it.label }
    }

    /* Auto-pick the class group when there is only one. */
    LaunchedEffect(classGroups) {
        // Fills only an empty selection, so neither an edit-mode group nor a user choice is
        // replaced; it runs again whenever classGroups changes.
        if (classGroup == null && classGroups.size == 1) classGroup = classGroups.first()
    }

    // Students whose classGroupId equals the chosen group's id, null included. The list is empty
    // until a group is chosen, and the student picker then shows its empty message.
    val groupStudents = remember(classGroup, students) {
        classGroup?.let { g -> students.filter { it.classGroupId == g.id } } ?: emptyList()
    }

    // Resolved during composition and captured by tryConfirm for later assignment.
    val errClass = tr("excuse.err_class", "Select a class group.")
    val errStudent = tr("excuse.err_student", "Select a student.")
    val errDates = tr("excuse.err_dates", "Pick start and end dates.")
    val errOrder = tr("excuse.err_order", "End date must be on or after start date.")
    val errLessons = tr("excuse.err_lessons", "Pick the lessons the student missed.")

    // Checks run in a fixed order and stop at the first failure, so only one message shows: group,
    // student, both dates, date order, then lessons for a part-day excuse. onSubmit is called only
    // when every check passes; nothing here closes the dialog.
    fun tryConfirm() {
        localError = null
        if (classGroup == null) {
            localError = errClass
            return
        }
        // The studentId comes from the selected DTO, which in edit mode may be the rebuilt one.
        val sid = student?.studentId ?: run {
            localError = errStudent
            return
        }
        // Copied into locals so the null checks below smart-cast; a delegated state variable
        // cannot be smart-cast directly.
        val start = startMs
        val end = endMs
        if (start == null || end == null) {
            localError = errDates
            return
        }
        // Both values are UTC-midnight millis, so an end on the same day as the start compares
        // equal and passes; only an earlier end fails.
        if (end < start) {
            localError = errOrder
            return
        }
        // A full-day excuse may have an empty lessons set; a part-day excuse needs at least one
        // lesson.
        if (!fullDay && lessons.isEmpty()) {
            localError = errLessons
            return
        }
        // fmt returns null only for null input, and both dates were checked above, so the
        // assertions hold. The lessons are sorted ascending and sent even for a full-day excuse;
        // for example, {5, 2} becomes [2, 5].
        onSubmit(sid, type, fmt(start)!!, fmt(end)!!, reason, fullDay, lessons.sorted())
    }

    // Both buttons are disabled while submitting, so no second submit or cancel can start
    // mid-request. onDismissRequest (back press or outside tap) still calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { tryConfirm() },
                enabled = !submitting,
            ) {
                // The label follows the mode: save when editing is non-null, submit otherwise.
                Text(
                    if (editing != null) tr("excuse.save", "Save changes")
                    else tr("excuse.submit", "Submit excuse"),
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !submitting) {
                // Disabled together with the confirm button while a request is running.
                Text(tr("excuse.cancel", "Cancel"))
            }
        },
        title = {
            Text(
                if (editing == null) tr("excuse.add_title", "Add a student excuse")
                else tr("excuse.edit_title", "Edit excuse"),
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Column {
                // Only this inner column scrolls, so the error lines sit below the scrolled area
                // rather than inside it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The class group comes first because it filters the students offered by the
                    // next picker.
                    FieldLabel(tr("excuse.f_class", "Class group"))
                    PickerBox(
                        classGroup?.label ?: tr("excuse.class_ph", "Choose a class group…"),
                        placeholder = classGroup == null,
                        onClick = { classOpen = true },
                    )
                    FieldLabel(tr("excuse.f_student", "Student"))
                    // Shows the chosen name only; it goes back to the placeholder when a new class
                    // group is picked.
                    PickerBox(
                        student?.fullName ?: tr("excuse.student_ph", "Choose a student…"),
                        placeholder = student == null,
                        onClick = { studentOpen = true },
                    )

                    FieldLabel(tr("excuse.f_type", "Excuse type"))
                    // The Box is the anchor for the DropdownMenu, so the menu opens at the type
                    // field.
                    Box {
                        PickerBox(
                            excuseTypeLabel(type),
                            placeholder = false,
                            onClick = { typeOpen = true },
                        )
                        DropdownMenu(
                            expanded = typeOpen,
                            onDismissRequest = { typeOpen = false },
                        ) {
                            // Choosing an option stores it and closes the menu in one tap.
                            ExcuseTypes.pickable.forEach { option ->
                                DropdownMenuItem(
                                    text = { Text(excuseTypeLabel(option)) },
                                    onClick = {
                                        type = option
                                        typeOpen = false
                                    },
                                )
                            }
                        }
                    }

                    FieldLabel(tr("excuse.f_kind", "Excuse kind"))
                    // Changes only fullDay; the lesson picker below stays visible and keeps its
                    // set in both modes.
                    DayTypeToggle(
                        fullDay = fullDay,
                        onChange = { fullDay = it },
                    )

                    // Every callback replaces lessons with a new set instead of mutating it, so
                    // the state write triggers recomposition. onToggle copies the set and flips
                    // one lesson. onToEnd replaces the set with the lessons after the highest
                    // pick, so {3, 5} becomes 6..MAX_LESSONS. onWholeDay sets 1..MAX_LESSONS.
                    LessonPicker(
                        picked = lessons,
                        onToggle = { lesson ->
                            lessons = lessons.toMutableSet().also { s ->
                                if (s.contains(lesson)) s.remove(lesson) else s.add(lesson)
                            }
                        },
                        onToEnd = {
                            val last = lessons.maxOrNull()
                            lessons = (((last ?: 1) + 1)..ExcuseTypes.MAX_LESSONS).toSet()
                        },
                        onWholeDay = { lessons = (1..ExcuseTypes.MAX_LESSONS).toSet() },
                        onClear = { lessons = emptySet() },
                    )

                    FieldLabel(tr("excuse.f_from", "From"))
                    // Shows the ISO date from fmt when set, otherwise a hint, with a calendar icon
                    // instead of the dropdown arrow.
                    PickerBox(
                        fmt(startMs) ?: tr("excuse.date_ph", "Pick a date…"),
                        placeholder = startMs == null,
                        calendar = true,
                        onClick = { startOpen = true },
                    )
                    FieldLabel(tr("excuse.f_to", "To"))
                    // Same field for the end date; its picker opens at the start date when no end
                    // is set.
                    PickerBox(
                        fmt(endMs) ?: tr("excuse.date_ph", "Pick a date…"),
                        placeholder = endMs == null,
                        calendar = true,
                        onClick = { endOpen = true },
                    )

                    FieldLabel(tr("excuse.f_reason", "Reason"))
                    // This Box draws the glass frame, so the BasicTextField inside it carries no
                    // decoration of its own.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(ext.glassFill, RoundedCornerShape(12.dp))
                            .border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp))
                            .padding(12.dp),
                    ) {
                        // The fixed 84 dp height makes this a multi-line area. The text goes to
                        // onSubmit unchanged, so an empty reason passes validation.
                        BasicTextField(
                            value = reason,
                            onValueChange = { reason = it },
                            modifier = Modifier.fillMaxWidth().height(84.dp),
                            textStyle = TextStyle(color = ext.inkStrong, fontSize = 13.sp),
                            cursorBrush = SolidColor(ext.auroraCore),
                            decorationBox = { inner ->
                                if (reason.isEmpty()) {
                                    // Hint shown only while reason is empty; inner() is called
                                    // after it, so the cursor and typed text draw on top.
                                    Text(
                                        tr(
                                            "excuse.reason_ph",
                                            "The student has a doctor's appointment.",
                                        ),
                                        color = ext.inkHint,
                                        fontSize = 13.sp,
                                    )
                                }
                                inner()
                            },
                        )
                    }
                }
                // The local validation message comes first, then the caller's error; both can be
                // non-null at once.
                localError?.let { ErrorLine(it) }
                if (error != null) ErrorLine(error)
            }
        },
    )

    /* — pickers — */
    if (classOpen) {
        // Picking a group clears the student, because the old student may not belong to the new
        // group; the pick also closes the dialog.
        ClassGroupPickerDialog(
            groups = classGroups,
            onDismiss = { classOpen = false },
            onPick = {
                classGroup = it
                student = null
                classOpen = false
            },
        )
    }
    if (studentOpen) {
        // Lists only the students of the chosen class group.
        StudentPickerDialog(
            students = groupStudents,
            onDismiss = { studentOpen = false },
            onPick = {
                student = it
                studentOpen = false
            },
        )
    }
    if (startOpen) {
        // Created inside the if, so the state is dropped on close and starts again from startMs on
        // the next open.
        val state = rememberDatePickerState(initialSelectedDateMillis = startMs)
        // OK copies the picker's selection, which is null if nothing was selected and then clears
        // startMs; Cancel or dismissal keeps the old value.
        DatePickerDialog(
            onDismissRequest = { startOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    startMs = state.selectedDateMillis
                    startOpen = false
                }) { Text(tr("excuse.ok", "OK")) }
            },
            dismissButton = { TextButton(onClick = { startOpen = false }) { Text(tr("excuse.cancel", "Cancel")) } },
        ) { DatePicker(state = state) }
    }
    if (endOpen) {
        // Falls back to startMs, so a first end pick opens on the start date.
        val state = rememberDatePickerState(
            initialSelectedDateMillis = endMs ?: startMs,
        )
        // Same confirm and cancel rules as the start picker, writing endMs.
        DatePickerDialog(
            onDismissRequest = { endOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    endMs = state.selectedDateMillis
                    endOpen = false
                }) { Text(tr("excuse.ok", "OK")) }
            },
            dismissButton = { TextButton(onClick = { endOpen = false }) { Text(tr("excuse.cancel", "Cancel")) } },
        ) { DatePicker(state = state) }
    }
}

/**
 * Turns UTC-midnight millis into an ISO yyyy-MM-dd string, and null into null. Using UTC here and
 * in ms keeps a picked day from shifting to the next or previous day in other time zones.
 */
private fun fmt(millis: Long?): String? =
    millis?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString() }

/**
 * Parses an ISO yyyy-MM-dd string into epoch millis at UTC midnight, the form the Material 3
 * DatePicker uses; null or an unparseable string gives null through runCatching.
 */
private fun ms(s: String?): Long? = runCatching {
    s?.let { LocalDate.parse(it).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }
}.getOrNull()

/**
 * The lessons picker: a grid of 8 toggle tiles in a fixed LTR layout (4 + 4), each
 * showing a small ر label above a big lesson number, two quick actions below it
 * ('To the end' and 'Whole day') and a summary of the picked lessons.
 */
@Composable
private fun LessonPicker(
    picked: Set<Int>,
    onToggle: (Int) -> Unit,
    onToEnd: () -> Unit,
    onWholeDay: () -> Unit,
    onClear: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // Each unselected tile shows this as its small label.
    val lessonWord = tr("excuse.lesson", "Lesson")

    // The frame border turns amber once any lesson is picked; otherwise it keeps the neutral glass
    // border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.verticalGradient(
                    listOf(LeftAmber.copy(alpha = 0.10f), ext.glassFill),
                ),
            )
            .border(
                1.dp,
                if (picked.isEmpty()) ext.glassBorder else LeftAmber.copy(alpha = 0.45f),
                RoundedCornerShape(18.dp),
            )
            .padding(12.dp),
    ) {
        // Header — title, count badge and clear action.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .background(
                        Brush.linearGradient(listOf(LeftAmber, LeftAmberDeep)),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Single-glyph lesson mark on an amber square.
                Text("ر", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) takes the spare width, pushing the count badge and clear icon to the
            // row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    tr("excuse.f_lessons_pick", "Lessons missed (ر)"),
                    color = ext.inkStrong,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    tr("excuse.lessons_hint", "Tap every lesson the student was out"),
                    color = ext.inkHint,
                    fontSize = 11.sp,
                    lineHeight = 14.sp,
                )
            }

            // Count badge, shown while any lesson is picked.
            AnimatedVisibility(visible = picked.isNotEmpty()) {
                // Shows picked.size; for example, {2, 4, 6} shows 3.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(LeftAmber.copy(alpha = 0.18f))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(
                        picked.size.toString(),
                        color = LeftAmber,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Black,
                    )
                }
            }
            AnimatedVisibility(visible = picked.isNotEmpty()) {
                // Calls onClear, which empties the set; the icon has no content description.
                Icon(
                    Icons.Rounded.Close,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .size(20.dp)
                        .clip(RoundedCornerShape(50))
                        .clickable(onClick = onClear),
                    tint = ext.inkHint,
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        // The 8 tiles. LTR forced so lesson 1 is always on the left.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            // 1..MAX_LESSONS is split into rows of four, so eight lessons give a row 1..4 and a
            // row 5..8.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                (1..ExcuseTypes.MAX_LESSONS).chunked(4).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Equal weights give every tile in a row the same width; a shorter last
                        // row would get wider tiles.
                        row.forEach { n ->
                            val on = picked.contains(n)
                            LessonTile(
                                lesson = n,
                                selected = on,
                                ruWord = lessonWord,
                                modifier = Modifier.weight(1f),
                                onClick = { onToggle(n) },
                            )
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(10.dp))

        // Quick actions.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both chips are always enabled here; what they do comes from the caller's onToEnd and
            // onWholeDay.
            QuickChip(
                label = tr("excuse.to_end", "To the end"),
                icon = Icons.Rounded.KeyboardDoubleArrowRight,
                enabled = true,
                modifier = Modifier.weight(1f),
                onClick = onToEnd,
            )
            QuickChip(
                label = tr("excuse.whole_day", "Whole day"),
                icon = Icons.Rounded.WbSunny,
                enabled = true,
                modifier = Modifier.weight(1f),
                onClick = onWholeDay,
            )
        }

        // Summary of the picked lessons.
        AnimatedVisibility(visible = picked.isNotEmpty()) {
            // Composed only while at least one lesson is picked.
            Column(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.55f))
                    .padding(10.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        tr("excuse.on_sheet", "On the attendance sheet"),
                        color = ext.inkHint,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f),
                    )
                    // The glyph followed by the text compactLessons builds from the picked
                    // lessons.
                    Text(
                        "ر  " + compactLessons(picked.toList()),
                        color = LeftAmber,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Black,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Also forced LTR, so segment n lines up with tile n. There is one thin segment
                // per lesson, amber when picked.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        (1..ExcuseTypes.MAX_LESSONS).forEach { n ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(6.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(if (n in picked) LeftAmber else ext.glassBorder),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A lesson tile. When selected, it grows from 96% to full scale, switches to the amber gradient
 * with no border, and shows the white glyph instead of ruWord. When unselected, it keeps a 1 dp
 * border whose color animates.
 */
@Composable
private fun LessonTile(
    lesson: Int,
    selected: Boolean,
    ruWord: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // Animates the scale between 0.96 and 1.0 whenever selected flips.
    val scale by animateFloatAsState(
        targetValue = if (selected) 1.0f else 0.96f,
        label = "tile",
    )
    // Animates the border color, although the border width drops to 0 dp once the tile is
    // selected.
    val border by animateColorAsState(
        if (selected) LeftAmber else ext.glassBorder,
        label = "border",
    )

    // Order matters: graphicsLayer scales everything drawn after it, and clip comes before
    // background and clickable so both the fill and the ripple follow the rounded corners.
    val tileModifier = modifier
        .height(62.dp)
        .graphicsLayer(scaleX = scale, scaleY = scale)
        .clip(RoundedCornerShape(14.dp))
        .let {
            if (selected) it.background(
                Brush.linearGradient(listOf(LeftAmber, LeftAmberDeep)),
            ) else it.background(
                MaterialTheme.colorScheme.surface.copy(alpha = 0.7f),
            )
        }
        .border(
            if (selected) 0.dp else 1.dp,
            border,
            RoundedCornerShape(14.dp),
        )
        .clickable(onClick = onClick)

    Box(modifier = tileModifier, contentAlignment = Alignment.TopStart) {
        // Small label above the lesson number, centred in the tile.
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                if (selected) "ر" else ruWord,
                color = if (selected) Color.White else ext.inkHint,
                fontSize = if (selected) 12.sp else 9.sp,
                fontWeight = if (selected) FontWeight.Black else FontWeight.Medium,
                lineHeight = 13.sp,
                maxLines = 1,
            )
            Text(
                lesson.toString(),
                color = if (selected) Color.White else ext.inkStrong,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 24.sp,
            )
        }
    }
}

/**
 * Pill-shaped action. When enabled is false, taps are ignored and the icon and text dim to
 * half-alpha hint color.
 */
@Composable
private fun QuickChip(
    label: String,
    icon: ImageVector,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    // clickable sits before padding, so the whole pill, padding included, reacts to taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(50))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = if (enabled) LeftAmber else ext.inkHint.copy(alpha = 0.5f),
        )
        Spacer(Modifier.width(6.dp))
        Text(label, color = if (enabled) ext.inkStrong else ext.inkHint.copy(alpha = 0.5f),
            fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Searchable list of class groups. The query is trimmed and lower-cased, then matched as a
 * substring of each lower-cased label; an empty query shows every group.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClassGroupPickerDialog(
    groups: List<ClassGroupOption>,
    onDismiss: () -> Unit,
    onPick: (ClassGroupOption) -> Unit,
) {
    val ext = MaterialTheme.extended
    var query by remember { mutableStateOf("") }
    // Recomputed only when query or groups change.
    val filtered = remember(query, groups) {
        val q = query.trim().lowercase()
        if (q.isEmpty()) groups else groups.filter { it.label.lowercase().contains(q) }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(tr("excuse.cancel", "Cancel")) } },
        title = { Text(tr("excuse.f_class", "Class group")) },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    singleLine = true,
                    placeholder = { Text(tr("excuse.search", "Search")) },
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(8.dp))
                // The empty message appears only when there are no groups at all; a search with no
                // matches shows an empty list instead.
                if (groups.isEmpty()) {
                    Text(
                        tr("excuse.no_students", "No students in your scope."),
                        fontSize = 12.sp,
                        color = ext.inkHint,
                    )
                } else {
                    // Capped at 320 dp, so long lists scroll inside the dialog.
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp)) {
                        // A null group id is keyed as -1.
                        items(filtered, key = { it.id ?: -1 }) { cg ->
                            Text(
                                cg.label,
                                color = ext.inkStrong,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onPick(cg) }
                                    .padding(vertical = 12.dp, horizontal = 12.dp),
                            )
                        }
                    }
                }
            }
        },
    )
}

/**
 * Searchable student list. A trimmed, lower-cased query is matched against full name, external
 * code or class name, and a null field counts as empty.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StudentPickerDialog(
    students: List<AddableStudentDto>,
    onDismiss: () -> Unit,
    onPick: (AddableStudentDto) -> Unit,
) {
    val ext = MaterialTheme.extended
    var query by remember { mutableStateOf("") }
    // Capped at 60 rows.
    val filtered = remember(query, students) {
        val q = query.trim().lowercase()
        (if (q.isEmpty()) students
        else students.filter {
            // Matching is a substring test on any of the three fields. Only the first 60 results
            // are kept, so 150 hits show 60 rows and a narrower query is needed to reach the rest.
            it.fullName.orEmpty().lowercase().contains(q) ||
                it.externalCode.orEmpty().lowercase().contains(q) ||
                it.className.orEmpty().lowercase().contains(q)
        }).take(60)
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(tr("excuse.cancel", "Cancel")) } },
        title = { Text(tr("excuse.f_student", "Student")) },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    singleLine = true,
                    placeholder = { Text(tr("excuse.search", "Search")) },
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(8.dp))
                // The empty message appears only when the class group has no students; a query
                // with no matches leaves an empty list.
                if (students.isEmpty()) {
                    Text(
                        tr("excuse.no_students", "No students in your scope."),
                        fontSize = 12.sp,
                        color = ext.inkHint,
                    )
                } else {
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp)) {
                        // Rows are keyed by studentId; a null fullName shows as an empty row that
                        // can still be picked.
                        items(filtered, key = { it.studentId }) { s ->
                            Text(
                                s.fullName.orEmpty(),
                                color = ext.inkStrong,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onPick(s) }
                                    .padding(vertical = 12.dp, horizontal = 12.dp),
                            )
                        }
                    }
                }
            }
        },
    )
}

/**
 * Small hint-colored caption placed above each form field.
 */
@Composable
private fun FieldLabel(s: String) {
    val ext = MaterialTheme.extended
    Text(
        s,
        color = ext.inkHint,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(bottom = 4.dp),
    )
}

/**
 * Tappable face shared by every picker field. placeholder only switches the text to hint color,
 * and calendar swaps the dropdown arrow for a calendar icon.
 */
@Composable
private fun PickerBox(
    value: String,
    placeholder: Boolean,
    calendar: Boolean = false,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Long values are cut to one line with an ellipsis, and the icon keeps its place at the
        // end.
        Text(
            value,
            color = if (placeholder) ext.inkHint else ext.inkStrong,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Icon(
            if (calendar) Icons.Rounded.DateRange else Icons.Rounded.ArrowDropDown,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = ext.inkHint,
        )
    }
}

/** Full day or part of the day (lessons): two segments, the picked one filled. */
@Composable
private fun DayTypeToggle(fullDay: Boolean, onChange: (Boolean) -> Unit) {
    val ext = MaterialTheme.extended
    // The 3 dp inner padding leaves a rim around the filled segment.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp))
            .padding(3.dp),
    ) {
        // true maps to full day and false to some lessons. A segment is on when its value equals
        // fullDay, so exactly one of the two is filled.
        listOf(true to tr("excuse.full_day", "Full day"), false to tr("excuse.part_day", "Some lessons")).forEach { (value, label) ->
            val on = fullDay == value
            Text(
                label,
                color = if (on) Color.White else ext.inkStrong,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (on) LeftAmber else Color.Transparent)
                    .clickable { onChange(value) }
                    .padding(vertical = 9.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun ErrorLine(text: String) {
    // Used for both the local validation message and the caller's error, in the theme's error
    // color.
    Text(text, color = MaterialTheme.colorScheme.error, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
}

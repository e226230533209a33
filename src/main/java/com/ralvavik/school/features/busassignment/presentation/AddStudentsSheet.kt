/*
 * Draws the modal bottom sheet for picking students to put on the current bus. It reads its data
 * from state.picker and sends changes back to the view model: query, department, class, the no-bus
 * switch, row toggles, clear and assign. The sheet keeps only two local flags: whether the move
 * confirmation is open and whether the class chip strip is expanded. ClassChips turns the expanded
 * flag into a MutableState for ClassGroupChips. PickRow renders one result with Tag pills, fading
 * and disabling students already on this bus. Assigning calls assignChecked directly unless
 * movingCount is positive, in which case an AlertDialog must be confirmed first.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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

import com.ralvavik.school.features.busassignment.domain.model.AssignableStudent
import com.ralvavik.school.features.busassignment.domain.model.BaClassGroup
import com.ralvavik.school.features.transportcommon.presentation.BaAmber
import com.ralvavik.school.features.transportcommon.presentation.BaError
import com.ralvavik.school.features.transportcommon.presentation.BaGreen
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.busLine
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The picker sheet:
 *  - search by name / code / neighbourhood;
 *  - department pills, shown only when the loaded set spans more than
 *    one department;
 *  - class chips, collapsed to the first few groups with the active
 *    class kept visible;
 *  - "only with no bus" toggle + assign-all for the matching students
 *    not on this bus;
 *  - "moving N" amber warning + confirm before attaching students who
 *    are on another bus.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AddStudentsSheet(state: BusAssignmentUiState, vm: BusAssignmentViewModel) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // p is the picker slice of the UI state; the lists, filters, selection and counts below are
    // read from it, so the sheet changes only when the view model publishes a new picker.
    val p = state.picker
    // skipPartiallyExpanded = true opens the sheet straight to full height, so the 94% column is
    // never first shown half-height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Both flags live only in this composition, not in the view model: confirmMove drives the
    // AlertDialog at the end, and classesExpanded drives the class chip strip. They reset to false
    // when the sheet leaves composition.
    var confirmMove by remember { mutableStateOf(false) }
    var classesExpanded by remember { mutableStateOf(false) }

    // Swiping down or tapping the scrim only calls vm.closePicker(); nothing in this function
    // hides the sheet directly.
    ModalBottomSheet(
        onDismissRequest = { vm.closePicker() },
        sheetState = sheetState,
        containerColor = cs.surface,
    ) {
        // A fixed 94% height: the list fills whatever the keyboard
        // leaves, and the footer (count + assign) stays on screen.
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.94f)
                .imePadding(),
        ) {
            // ── header: title + driver line + loading ──
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title and driver line the width the spinner leaves, so a
                // long driver line ellipsizes instead of pushing the spinner off.
                Column(Modifier.weight(1f)) {
                    Text(
                        tr("busassign.add_title", "Add students"),
                        color = ext.inkStrong,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Joins the driver's name and the busLine result for the bus number, dropping
                    // blank parts; with no driver in state the subtitle is omitted.
                    state.driver?.let { d ->
                        Text(
                            listOf(d.name, busLine(d.busNumber, null))
                                .filter { it.isNotBlank() }
                                .joinToString("  ·  "),
                            color = ext.inkHint,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The spinner only reflects p.loading; results already on screen stay listed while
                // a new search runs.
                if (p.loading) {
                    CircularProgressIndicator(
                        Modifier.size(18.dp),
                        color = cs.primary,
                        strokeWidth = 2.dp,
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            // Each edit goes to vm.pickerQuery; the error view below reuses the same call with the
            // unchanged query as its retry.
            BaSearchBar(
                value = p.query,
                onChange = vm::pickerQuery,
                hint = tr("busassign.search_pick", "Search name, code or neighbourhood…"),
                modifier = Modifier.padding(horizontal = 16.dp),
            )

            // ── department pills — only when several are in play ──
            if (p.departments.size > 1) {
                // Example: with departments A and B loaded, the strip reads "All departments (2)",
                // "A (n)", "B (m)", where n and m are each department's classCount; a single
                // department hides the strip.
                Spacer(Modifier.height(10.dp))
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item {
                        // A null departmentId means no department filter, so the All pill is
                        // highlighted then, and tapping it sends null back.
                        val allSel = p.departmentId == null
                        Row(
                            Modifier
                                .clip(RoundedCornerShape(100.dp))
                                .background(
                                    if (allSel) Brush.linearGradient(listOf(cs.primary, cs.secondary))
                                    else Brush.linearGradient(listOf(ext.glassBorder, ext.glassBorder)),
                                )
                                .clickable { vm.pickerDepartment(null) }
                                .padding(horizontal = 14.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                tr("busassign.all_departments", "All departments"),
                                color = if (allSel) Color.White else ext.inkStrong,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Spacer(Modifier.width(6.dp))
                            // The All pill counts departments, whereas each department pill below
                            // shows that department's classCount.
                            Text(
                                fmt("(%s)", p.departments.size),
                                color = (if (allSel) Color.White else ext.inkHint).copy(alpha = 0.8f),
                                fontSize = 10.5.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    // Pills are keyed by department id; LazyRow requires unique keys, so duplicate
                    // ids in p.departments would throw.
                    items(items = p.departments, key = { it.id }) { d ->
                        val sel = com.ralvavik.school.features.busassignment.domain.model.idsMatch(p.departmentId, d.id)
                        // Selection comes from idsMatch on the chosen id and this pill's id; the
                        // chosen pill gets the same gradient and white text as a selected All
                        // pill.
                        Row(
                            Modifier
                                .clip(RoundedCornerShape(100.dp))
                                .background(
                                    if (sel) Brush.linearGradient(listOf(cs.primary, cs.secondary))
                                    else Brush.linearGradient(listOf(ext.glassBorder, ext.glassBorder)),
                                )
                                .clickable { vm.pickerDepartment(d.id) }
                                .padding(horizontal = 14.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                d.name,
                                color = if (sel) Color.White else ext.inkStrong,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                fmt("(%s)", d.classCount),
                                color = (if (sel) Color.White else ext.inkHint).copy(alpha = 0.8f),
                                fontSize = 10.5.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }

            // ── class chips ──
            // Collapses to the first COLLAPSED_CLASSES groups behind an
            // expander; the active class stays visible even when collapsed.
            if (p.visibleClasses.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                // The strip only collapses with more than COLLAPSED_CLASSES classes; with six or
                // fewer, showAll is true and no expander is offered.
                val collapsible = p.visibleClasses.size > COLLAPSED_CLASSES
                val showAll = classesExpanded || !collapsible
                // Worked case: 9 classes, the active class is the 8th, collapsed: base holds the
                // first 6 and the filter appends the 8th, giving 7 chips. If the active class is
                // already among the first 6, or classGroupId is null, nothing is appended.
                val shown = if (showAll) p.visibleClasses
                    else p.visibleClasses.take(COLLAPSED_CLASSES)
                        .let { base ->
                            // never drop the active class off the
                            // collapsed strip
                            base + p.visibleClasses.filter { it.id == p.classGroupId && it !in base }
                        }
                FlowRow(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // ClassChips gets the chips to draw, whether collapsing applies, the current
                    // flag and a toggle lambda; it flips classesExpanded only through
                    // onToggleExpanded and owns no state of its own.
                    ClassChips(
                        p = p,
                        vm = vm,
                        shown = shown,
                        collapsible = collapsible,
                        expanded = classesExpanded,
                        onToggleExpanded = { classesExpanded = !classesExpanded },
                    )
                }
            }

            // ── only-unassigned toggle + assign-all ──
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The switch shows p.onlyUnassigned and only reports new values to
                // vm.toggleOnlyUnassigned, so it moves once the view model updates that field.
                Switch(
                    checked = p.onlyUnassigned,
                    onCheckedChange = { vm.toggleOnlyUnassigned(it) },
                    colors = SwitchDefaults.colors(checkedTrackColor = cs.primary),
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    tr("busassign.only_unassigned", "Only students with no bus"),
                    color = ext.inkMid,
                    fontSize = 13.sp,
                    maxLines = 2,
                    modifier = Modifier.weight(1f),
                )

                // students in the results that are not already on this bus
                val assignable = p.results.count { it.driverId != state.driverId }
                // Counts results whose driverId differs from this bus's driverId, so students on
                // no bus and students on other buses both count. For example, 10 results with 3
                // already here show "Assign 7 matching students"; at 0 the button is hidden.
                if (assignable > 0) {
                    TextButton(onClick = { vm.assignAllMatching() }) {
                        Text(
                            fmt(
                                tr("busassign.selectAllMatching", " \u2192 Assign %s matching students"),
                                assignable,
                            ),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }

            // ── results: fills ALL remaining height, always scrolls ──
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Branch order matters: an error replaces the list only when there are no results
                // to show, and the empty message waits until loading ends. While loading with no
                // results, the empty LazyColumn is drawn and only the header spinner shows
                // progress.
                when {
                    p.error != null && p.results.isEmpty() ->
                        BaError(p.error) { vm.pickerQuery(p.query) }
                    // The hint to turn the switch off appears only while the no-bus filter is on.
                    !p.loading && p.results.isEmpty() ->
                        BaMessage(
                            icon = Icons.Rounded.SearchOff,
                            title = tr("busassign.pick_none", "No students match"),
                            subtitle = if (p.onlyUnassigned) {
                                tr("busassign.pick_none_hint", "Turn off \"Only students with no bus\" to see everyone.")
                            } else null,
                        )
                    else -> LazyColumn(
                        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 12.dp),
                    ) {
                        // Rows are keyed by student id, which must be unique within p.results. A
                        // row counts as selected when its id is in p.checked, and a tap passes the
                        // whole student to vm.pickerToggle.
                        items(
                            items = p.results,
                            key = { it.id },
                        ) { st ->
                            PickRow(
                                st,
                                onThisBus = st.driverId == state.driverId,
                                selected = st.id in p.checked,
                                onClick = { vm.pickerToggle(st) },
                            )
                        }
                    }
                }
            }

            // ── footer: selection count + assign CTA, pinned ──
            val tally = p.checked.size
            // navigationBarsPadding keeps the pinned footer above the system navigation bar.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(cs.surface)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        fmt(tr("busassign.selected_n", "%s selected"), tally),
                        color = ext.inkStrong,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // When any checked student comes from another bus, the amber count takes the
                    // place of the Clear link; Clear shows only when movingCount is 0 and
                    // something is checked.
                    if (p.movingCount > 0) {
                        Text(
                            fmt(tr("busassign.moving_n", "%s from other buses"), p.movingCount),
                            color = BaAmber,
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    } else if (tally > 0) {
                        Text(
                            tr("busassign.clear", "Clear"),
                            color = cs.primary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.clickable { vm.clearChecked() },
                        )
                    }
                }
                // The button is enabled only with at least one checked student and no assignment
                // in flight (state.busy); while disabled it uses the flat glass colours and
                // hint-coloured text.
                val canAssign = tally > 0 && !state.busy
                Row(
                    Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(
                            if (canAssign) Brush.linearGradient(listOf(cs.primary, cs.secondary))
                            else Brush.linearGradient(listOf(ext.glassBorder, ext.glassBorder)),
                        )
                        .clickable(enabled = canAssign) {
                            // Checked students from another bus route through the confirmation
                            // dialog; with movingCount 0 the checked students are assigned
                            // straight away.
                            if (p.movingCount > 0) confirmMove = true else vm.assignChecked()
                        }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // While busy the spinner shows but canAssign is false, so the disabled
                    // clickable blocks a second assign until the first finishes.
                    if (state.busy) {
                        CircularProgressIndicator(
                            Modifier.size(16.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(
                        fmt(tr("busassign.assign_n", "Assign %s"), tally),
                        color = if (canAssign) Color.White else ext.inkHint,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }

    // Moving students off another bus needs a confirmation.
    if (confirmMove) {
        // The dialog reads p and state as they are when it recomposes: movingCount 2 with 5
        // checked reads "2 of the 5 selected…", followed by the driver's name, or an empty name if
        // state.driver is null. Confirm closes the dialog before calling vm.assignChecked;
        // dismissing or Cancel only closes it.
        AlertDialog(
            onDismissRequest = { confirmMove = false },
            icon = { Icon(Icons.Rounded.DirectionsBus, null, tint = BaAmber) },
            title = {
                Text(tr("busassign.move_confirm_title", "Move students off another bus?"))
            },
            text = {
                Text(
                    fmt(
                        tr(
                            "busassign.move_confirm_body",
                            "%1\$s of the %2\$s selected are already on another bus. They will be taken off that bus and put on %3\$s.",
                        ),
                        p.movingCount,
                        p.checked.size,
                        state.driver?.name ?: "",
                    ),
                )
            },
            confirmButton = {
                TextButton(onClick = { confirmMove = false; vm.assignChecked() }) {
                    Text(tr("busassign.confirm", "Confirm"))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmMove = false }) {
                    Text(tr("shared.cancel", "Cancel"))
                }
            },
        )
    }
}

/** How many class groups to show before collapsing behind the expander. */
private const val COLLAPSED_CLASSES = 6

/** The class chips of the picker, drawn by [ClassGroupChips]; [expanded] and its toggle stay with the sheet. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.ClassChips(
    p: PickerState,
    vm: BusAssignmentViewModel,
    shown: List<BaClassGroup>,
    collapsible: Boolean,
    expanded: Boolean,
    onToggleExpanded: () -> Unit,
) {
    // rememberUpdatedState lets the object remembered once below read the latest expanded value
    // and call the latest toggle lambda, even though the object is never recreated.
    val isOpen by rememberUpdatedState(expanded)
    val toggle by rememberUpdatedState(onToggleExpanded)
    val open = remember {
        // Exposes the sheet's flag as a MutableState: reading value returns the current expanded
        // flag, and writing calls toggle only when the written value differs from it. Writing the
        // value it already has does nothing, and the real state stays in the sheet.
        object : MutableState<Boolean> {
            override var value: Boolean
                get() = isOpen
                set(v) { if (v != isOpen) toggle() }
            /**
             * Destructuring yields the current value and a setter that goes through the same
             * guarded write.
             */
            override fun component1() = value
            override fun component2(): (Boolean) -> Unit = { value = it }
        }
    }
    // The collapsed argument is false once expanded. The first COLLAPSED_CLASSES visible classes
    // are passed separately from shown, which may also carry the active class appended after them.
    val chips = ClassGroupChips(p, vm, shown, collapsible && !expanded, p.visibleClasses.take(COLLAPSED_CLASSES), open)
    // Content runs with chips as receiver inside this FlowRowScope extension, so whatever it emits
    // becomes a child of the sheet's FlowRow.
    with(chips) { Content() }
}

/**
 * One picker result: selectable when it's not already on THIS bus.
 * Shows an amber "bus N · driver" tag when it's on another bus, a faded
 * "already on this bus" tag when it is here, and a green neighborhood tag.
 */
@Composable
private fun PickRow(
    s: AssignableStudent,
    onThisBus: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // A student already on this bus is drawn at half alpha in its name, sub line and neighbourhood
    // and bus tags.
    val faded = onThisBus
    // Selected rows get a 0.12-alpha primary fill and a 0.5-alpha primary border, and other rows
    // use the glass fill and border. Clicks are disabled for students already on this bus, so they
    // cannot be toggled from here.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(
                if (selected) cs.primary.copy(alpha = 0.12f) else ext.glassFill,
            )
            .border(
                1.dp,
                if (selected) cs.primary.copy(alpha = 0.5f) else ext.glassBorder,
                RoundedCornerShape(14.dp),
            )
            .clickable(enabled = !onThisBus, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A student on this bus shows the check icon in hint colour, while a selected row shows
        // the same icon in primary; every other row shows an empty radio.
        Icon(
            if (onThisBus) Icons.Rounded.CheckCircle
            else if (selected) Icons.Rounded.CheckCircle
            else Icons.Rounded.RadioButtonUnchecked,
            contentDescription = null,
            tint = if (onThisBus) ext.inkHint else if (selected) cs.primary else ext.inkHint,
            modifier = Modifier.size(22.dp),
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(
                s.name,
                color = ext.inkStrong.copy(alpha = if (faded) 0.5f else 1f),
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null class name or code is dropped before joining; with both null the string is
            // empty and the line is skipped.
            val sub = listOfNotNull(s.classGroupName, s.code)
                .joinToString("  ·  ")
            if (sub.isNotBlank()) {
                Text(
                    sub,
                    color = ext.inkHint.copy(alpha = if (faded) 0.5f else 1f),
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Row(
                Modifier.padding(top = 3.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                s.neighborhood?.let {
                    Tag(Icons.Rounded.Place, it, BaGreen, alpha = if (faded) 0.5f else 1f)
                }
                when {
                    // At most one bus tag is shown: "Already on this bus" for this bus, otherwise
                    // an amber tag whenever the student has any driverId. A student with no driver
                    // gets no bus tag.
                    onThisBus -> Tag(
                        Icons.Rounded.DirectionsBus,
                        tr("busassign.on_this_bus", "Already on this bus"),
                        cs.primary,
                        alpha = if (faded) 0.5f else 1f,
                    )
                    // The amber label joins the bus label (only when busNumber is set) and
                    // driverName with " · ", skipping nulls; alpha stays 1 because only rows on
                    // this bus are faded.
                    s.driverId != null -> Tag(
                        Icons.Rounded.DirectionsBus,
                        listOfNotNull(s.busNumber?.let { tr("busassign.bus_n", "Bus %s", it) }, s.driverName)
                            .joinToString(" · "),
                        BaAmber,
                        alpha = 1f,
                    )
                }
            }
        }
    }
}

/**
 * A small pill of icon and text in one colour. alpha scales the icon and text, and the background
 * tint is 0.1 × alpha + 0.02: 0.12 at full alpha and 0.07 for a faded row, so a faded tag keeps a
 * faint fill.
 */
@Composable
private fun Tag(icon: ImageVector, text: String, color: Color, alpha: Float) {
    Row(
        Modifier
            .clip(RoundedCornerShape(7.dp))
            .background(color.copy(alpha = 0.1f * alpha + 0.02f))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = color.copy(alpha = alpha), modifier = Modifier.size(10.dp))
        Spacer(Modifier.width(3.dp))
        Text(
            text,
            color = color.copy(alpha = alpha),
            fontSize = 10.5.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

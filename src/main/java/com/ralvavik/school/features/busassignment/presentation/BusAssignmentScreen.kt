/*
 * Places students on school buses, driven by BusAssignmentViewModel state. With no driverId it
 * lists the buses: school chips, coverage stats, search, sort and an empty-bus filter, where a tap
 * opens a bus. With a driverId it shows that bus's roster. There, checked students can be removed,
 * moved to another bus through a local bottom sheet, or added through the picker sheet. The system
 * back, the top bar's back arrow and the preselected id all go through openDriver or closeDriver,
 * so driverId alone decides which view shows. One-shot results arrive as state.event, shown as a
 * toast and then consumed.
 */
package com.ralvavik.school.features.busassignment.presentation

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.PersonRemove
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaError
import com.ralvavik.school.features.transportcommon.presentation.BaFillBar
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaLoading
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.features.transportcommon.presentation.baRed
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Bus assignment: every bus of the school with its load, one bus's students (search, grouping,
 * remove, move to another bus), and a sheet to add students to it. [preselectedDriverId] opens that bus at once.
 */
@Composable
fun BusAssignmentScreen(
    onBack: () -> Unit,
    onManageSchoolAccess: () -> Unit,
    preselectedDriverId: Int?,
    vm: BusAssignmentViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    // Runs on first composition and whenever the argument changes. A null id opens nothing.
    LaunchedEffect(preselectedDriverId) { preselectedDriverId?.let { vm.openDriver(it) } }
    // Enabled only while a bus is open, so back first returns to the bus list. Otherwise it falls
    // through to normal navigation.
    BackHandler(state.driverId != null) { vm.closeDriver() }

    // Templates are resolved during composition and filled inside the effect. Assigned with count
    // 3 and driver X yields "3 students put on X's bus".
    val assigned = tr("busassign.toast_assigned", "%1\$s students put on %2\$s's bus")
    val removed = tr("busassign.toast_removed", "%s students taken off the bus")
    // Keyed on the event. consumeEvent clears it, so an identical later event still relaunches the
    // effect.
    LaunchedEffect(state.event) {
        // Moved reuses the assigned wording. Swapped reports both sides together, so mine 2 and
        // theirs 3 shows 5. Failures show their own message.
        val text = when (val e = state.event) {
            is BaEvent.Assigned -> assigned.format(e.count, e.driver)
            is BaEvent.Moved -> assigned.format(e.count, e.driver)
            is BaEvent.Swapped -> assigned.format(e.mine + e.theirs, e.driver)
            is BaEvent.SwapFailed -> e.message
            is BaEvent.Removed -> removed.format(e.count)
            is BaEvent.Failed -> e.message
            // No event means no toast and no consume.
            null -> return@LaunchedEffect
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        vm.consumeEvent()
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        val driver = state.driver
        // With a bus open, the title is the driver's name and the subtitle is "Bus N". In list
        // mode, or for a bus with no number, the subtitle falls back to the school name. The top
        // bar's spinner covers a refresh, a roster load or a pending action.
        BaTopBar(
            title = driver?.name ?: tr("busassign.title", "Bus Assignment"),
            subtitle = driver?.busNumber?.let { tr("busassign.bus_n", "Bus %s", it) } ?: state.schoolName,
            refreshing = state.refreshing || state.rosterLoading || state.busy,
            onBack = { if (state.driverId != null) vm.closeDriver() else onBack() },
        ) {
            // Sharing appears only for an open bus with at least one student. It exports
            // state.visibleRoster rather than the full roster.
            if (driver != null && state.roster.isNotEmpty()) {
                // Labels are translated here so the exported text follows the current language.
                val labels = RosterLabels(
                    driver = tr("busassign.driver", "Driver"), bus = tr("busassign.bus", "Bus"), school = tr("busassign.school", "School"),
                    name = tr("busassign.col_name", "Name"), cls = tr("busassign.col_class", "Class"), area = tr("busassign.col_area", "Area"),
                    phone = tr("busassign.col_phone", "Phone"), code = tr("busassign.col_code", "Code"), shareTitle = tr("busassign.share", "Share the bus list"),
                )
                BaGlassButton(Icons.Rounded.Share, { BusRosterExport.shareText(context, driver, state.schoolName, state.visibleRoster, labels) })
            }
            // The school-access button shows only when state.canManageAccess is true.
            if (state.canManageAccess) BaGlassButton(Icons.Rounded.Security, onManageSchoolAccess)
            // Refresh is always offered in both views.
            BaGlassButton(Icons.Rounded.Refresh, { vm.refresh() })
        }
        // driverId alone picks the roster or the bus list.
        if (state.driverId != null) Roster(state, vm) else Buses(state, vm)
    }
    // The add-students sheet is drawn over whichever view is showing, whenever the picker state is
    // open.
    if (state.picker.open) AddStudentsSheet(state, vm)
}

@Composable
private fun Buses(state: BusAssignmentUiState, vm: BusAssignmentViewModel) {
    val c = MaterialTheme.extended
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // School chips appear only when there is more than one school to choose from.
        if (state.schools.size > 1) item(key = "schools") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.schools, key = { it.id }) { s -> BaChip(s.name, state.schoolId == s.id, { vm.selectSchool(s.id) }) }
            }
        }
        val ov = state.overview
        when {
            // The spinner shows only before any overview exists. Once an overview is loaded, it
            // stays visible during reloads. A missing overview when not loading shows the error
            // with a retry that refreshes.
            ov == null && state.loading -> item(key = "loading") { BaLoading() }
            ov == null -> item(key = "err") { BaError(state.error) { vm.refresh() } }
            else -> {
                item(key = "stats") {
                    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(baCardFill()).border(1.dp, baCardBorder(), RoundedCornerShape(16.dp)).padding(12.dp)) {
                        // Assigned students over all students, followed by a bar driven by
                        // ov.coverage.
                        Text("${ov.assigned} / ${ov.total}", color = c.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        BaFillBar(ov.coverage, Modifier.fillMaxWidth().padding(vertical = 6.dp))
                        // Unassigned students and empty and full bus counts, joined with dots on
                        // one line.
                        Text(listOf(
                            tr("busassign.unassigned_n", "%s without a bus", ov.unassigned),
                            tr("busassign.empty_n", "%s empty buses", state.emptyBuses),
                            tr("busassign.full_n", "%s full buses", state.fullBuses),
                        ).joinToString(" · "), color = c.inkSub, fontSize = 12.sp)
                    }
                }
                // The search text and sort chips feed the view model, which produces the filtered
                // and ordered state.drivers.
                item(key = "tools") {
                    BaSearchBar(state.driverSearch, tr("busassign.search_driver", "Search driver, bus, plate or phone…"), vm::setDriverSearch)
                    Spacer(Modifier.height(8.dp))
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        item { BaChip(tr("busassign.sort_name", "A–Z"), state.sort == DriverSort.Name, { vm.setSort(DriverSort.Name) }) }
                        item { BaChip(tr("busassign.sort_most", "Most students"), state.sort == DriverSort.Most, { vm.setSort(DriverSort.Most) }) }
                        item { BaChip(tr("busassign.sort_fewest", "Fewest"), state.sort == DriverSort.Fewest, { vm.setSort(DriverSort.Fewest) }) }
                        // Toggles a filter rather than choosing a sort, so it can be combined with
                        // any sort.
                        item { BaChip(tr("busassign.only_empty", "Empty buses"), state.onlyEmpty, { vm.toggleOnlyEmpty() }) }
                    }
                }
                // Tells a school with no drivers apart from filters that hide every driver. With 4
                // drivers and a search matching none, ov.drivers has 4 but state.drivers is empty,
                // so "Nothing matches" shows.
                if (ov.drivers.isEmpty()) item(key = "none") { BaMessage(Icons.Rounded.DirectionsBus, tr("busassign.no_drivers", "No drivers in this school")) }
                else if (state.drivers.isEmpty()) item(key = "nomatch") { BaMessage(Icons.Rounded.DirectionsBus, tr("busassign.no_match", "Nothing matches")) }
                // Keys are driver ids. An empty list adds no rows.
                items(state.drivers, key = { it.id }) { d -> BusCard(d) { vm.openDriver(d.id) } }
            }
        }
    }
}

@Composable
private fun BusCard(d: BusDriver, onClick: () -> Unit) {
    val c = MaterialTheme.extended
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(baCardFill()).border(1.dp, baCardBorder(), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick).padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(d.name, Modifier.weight(1f), color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // The load shows "count / capacity" when capacity is known, such as "18 / 24", and
            // just the count otherwise.
            Text(d.capacity?.let { "${d.studentCount} / $it" } ?: "${d.studentCount}", color = c.inkMid, fontWeight = FontWeight.Bold)
        }
        // listOfNotNull drops missing parts, so no empty gaps or doubled separators appear.
        Text(listOfNotNull(d.busNumber?.let { tr("busassign.bus_n", "Bus %s", it) }, d.plateNumber, d.carTypeName, d.phone1).joinToString(" · "),
            color = c.inkHint, fontSize = 12.sp, maxLines = 1)
        // The fill bar is drawn only when the driver has a fill value.
        d.fill?.let { BaFillBar(it, Modifier.fillMaxWidth().padding(top = 6.dp)) }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Roster(state: BusAssignmentUiState, vm: BusAssignmentViewModel) {
    val c = MaterialTheme.extended
    // The move sheet's open flag is local UI state remembered in this composition, not kept in the
    // view model. Dismissing the sheet resets it.
    val moving = remember { mutableStateOf(false) }
    if (moving.value) {
        // The other buses of the school; a row moves the checked students onto that bus and closes the sheet.
        val others = state.overview?.drivers.orEmpty().filter { it.id != state.driverId }
        ModalBottomSheet(onDismissRequest = { moving.value = false }) {
            Text(tr("busassign.move_title", "Move to another bus"), color = c.inkStrong, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 16.dp))
            LazyColumn(contentPadding = PaddingValues(8.dp)) {
                // Each row's content is built by BusDriverItemLambda and invoked with the item
                // scope and index. It receives the moving flag and the checked ids, copied to a
                // list as they were at this composition.
                items(others.size) { i -> BusDriverItemLambda(MaterialTheme.colorScheme, moving, vm, c, others, state.selected.toList())(this, i) }
            }
        }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp)) {
        item(key = "tools") {
            // Search text goes to the view model, which filters the roster sections shown below.
            BaSearchBar(state.rosterSearch, tr("busassign.search_student", "Search name, class, area or phone…"), vm::setRosterSearch)
            Spacer(Modifier.height(8.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Grouping decides how rosterSections is split. Each chip selects one RosterGroup.
                item { BaChip(tr("busassign.group_none", "List"), state.group == RosterGroup.None, { vm.setGroup(RosterGroup.None) }) }
                item { BaChip(tr("busassign.group_class", "By class"), state.group == RosterGroup.Class, { vm.setGroup(RosterGroup.Class) }) }
                item { BaChip(tr("busassign.group_area", "By neighbourhood"), state.group == RosterGroup.Neighborhood, { vm.setGroup(RosterGroup.Neighborhood) }) }
            }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Adding is always offered. The remove, move and clear chips appear only while
                // state.selecting is true.
                BaChip(tr("busassign.add_title", "Add students"), false, { vm.openPicker() }, icon = Icons.Rounded.PersonAdd)
                if (state.selecting) {
                    // Counts come from the checked set. Remove calls unassignChecked directly with
                    // no confirmation step, while move only opens the local sheet.
                    BaChip(tr("busassign.remove_n", "Remove %s", state.selected.size), false, { vm.unassignChecked() }, icon = Icons.Rounded.PersonRemove, tint = baRed)
                    BaChip(tr("busassign.move_n", "Move %s", state.selected.size), false, { moving.value = true }, icon = Icons.Rounded.DirectionsBus)
                    BaChip(tr("busassign.clear", "Clear"), false, { vm.clearChecked() })
                }
            }
        }
        // A roster error shows above the rows, and its retry runs a full refresh.
        state.rosterError?.let { e -> item(key = "err") { BaError(e) { vm.refresh() } } }
        // The spinner appears only when no rows are shown yet, so reloads keep the old rows
        // visible.
        if (state.roster.isEmpty() && state.rosterLoading) item(key = "loading") { BaLoading() }
        // Sections are title and rows pairs. An empty title adds no header. The "h" and "s" key
        // prefixes keep header keys and student keys apart.
        state.rosterSections.forEach { (title, rows) ->
            if (title.isNotEmpty()) item(key = "h$title") { Text(title, color = c.inkSub, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp)) }
            // Tapping anywhere on the row or on the checkbox toggles the same id.
            items(rows, key = { "s${it.id}" }) { st ->
                Row(Modifier.fillMaxWidth().clickable { vm.toggleChecked(st.id) }.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(st.id in state.selected, { vm.toggleChecked(st.id) })
                    Column(Modifier.weight(1f)) {
                        Text(st.name, color = c.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        // A blank class line turns into null and drops out with the other missing
                        // parts.
                        Text(listOfNotNull(st.classLine.ifBlank { null }, st.neighborhood, st.guardian, st.phone).joinToString(" · "), color = c.inkHint, fontSize = 11.sp, maxLines = 1)
                    }
                }
            }
        }
    }
}

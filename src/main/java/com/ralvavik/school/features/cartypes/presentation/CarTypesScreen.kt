/*
 * Renders the car types screen entirely from the one state flow of CarTypesViewModel. Every user
 * action, such as search, sort, filter, school choice, add, edit, save, delete or refresh, goes to
 * the view model, and the screen only redraws from the state that comes back. The single
 * LazyColumn shows a loading block, an error block, or the stats, tools and cards, depending on
 * whether any types are loaded. The edit form lives in a bottom sheet shown while state.form.open
 * is true. A delete waits in the local deleteTarget until the user confirms it, and results come
 * back as state.event, which is shown as a toast and then consumed.
 */
package com.ralvavik.school.features.cartypes.presentation

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.cartypes.data.CarTypeItem
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaError
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaLoading
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.features.transportcommon.presentation.baRed
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Vehicle types of the selected school (or all schools): search, sort, active-only filter, a card
 * per type with its seats and how many buses use it, a sheet to add or edit one, and a confirm
 * dialog before deleting. Back closes the open form first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CarTypesScreen(
    onBack: () -> Unit,
    vm: CarTypesViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    // Only this composable holds the card waiting for delete confirmation, and null means no
    // dialog is shown; being remember and not rememberSaveable, it is lost on a configuration
    // change.
    var deleteTarget by remember { mutableStateOf<CarTypeItem?>(null) }
    // The handler is enabled only while the form is open, so at other times back goes to whatever
    // handles it outside this screen.
    BackHandler(state.form.open) { vm.closeForm() }

    // These templates are built during composition, and the effect below only formats them with
    // the event's name: "%s saved" with "Minibus" gives "Minibus saved".
    val savedText = tr("cartypes.toast_saved", "%s saved")
    val deletedText = tr("cartypes.toast_deleted", "%s deleted")
    // The effect restarts whenever state.event changes by equality, and the branch below picks the
    // toast text for each event kind.
    LaunchedEffect(state.event) {
        val text = when (val e = state.event) {
            is CtEvent.Saved -> savedText.format(e.name)
            is CtEvent.Deleted -> deletedText.format(e.name)
            is CtEvent.Failed -> e.message
            // With no event there is nothing to show, so the effect returns before the toast and
            // does not call consumeEvent().
            null -> return@LaunchedEffect
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        // The event is consumed only after its toast has been shown.
        vm.consumeEvent()
    }

    // A Box is used so the add button can float over the list at the bottom end.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        // The 96 dp of bottom padding lets the last card scroll clear of the floating add button.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            item(key = "top") {
                // The top bar shows its refreshing state only when types are already listed,
                // because the first load uses the BaLoading block instead; a blank school name
                // becomes "All schools" only in multi-school mode and is empty otherwise.
                BaTopBar(
                    title = tr("cartypes.title", "Car Types"),
                    subtitle = state.schoolName.ifBlank { if (state.multiSchool) tr("cartypes.all_schools", "All schools") else "" },
                    refreshing = state.loading && state.all.isNotEmpty(),
                    onBack = onBack,
                ) { BaGlassButton(Icons.Rounded.Refresh, { vm.refresh() }) }
            }
            // School chips appear only in multi-school mode.
            if (state.multiSchool) item(key = "schools") {
                LazyRow(contentPadding = PaddingValues(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The "All schools" chip is selected when schoolId equals ALL_SCHOOLS, and
                    // tapping it selects that value.
                    item { BaChip(tr("cartypes.all_schools", "All schools"), state.schoolId == ALL_SCHOOLS, { vm.selectSchool(ALL_SCHOOLS) }) }
                    items(state.schools, key = { it.id }) { s -> BaChip(s.name, state.schoolId == s.id, { vm.selectSchool(s.id) }) }
                }
            }
            when {
                // Branch order decides what replaces the list: loading or a school change shows
                // the spinner only while no types are loaded, so a reload keeps the existing cards
                // on screen.
                state.all.isEmpty() && (state.loading || state.schoolChanging) -> item(key = "loading") { BaLoading() }
                // An error likewise replaces the list only when it is empty; with types loaded,
                // this branch is skipped.
                state.all.isEmpty() && state.error != null -> item(key = "err") { BaError(state.error) { vm.refresh() } }
                else -> {
                    // The stats tile is computed from state.all, so search and filters never
                    // change its numbers.
                    item(key = "stats") { CarTypeStats(state) }
                    item(key = "tools") {
                        Column(Modifier.padding(horizontal = 14.dp, vertical = 6.dp)) {
                            // setSearch is called on every keystroke with the whole field text.
                            BaSearchBar(state.search, tr("cartypes.search", "Search a type, seats or note…"), vm::setSearch)
                            Spacer(Modifier.height(8.dp))
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Exactly one sort chip is highlighted, the one whose value equals
                                // state.sort.
                                BaChip(tr("cartypes.sort_name", "A–Z"), state.sort == CarTypeSort.Name, { vm.setSort(CarTypeSort.Name) })
                                BaChip(tr("cartypes.sort_seats_high", "Most seats"), state.sort == CarTypeSort.SeatsHigh, { vm.setSort(CarTypeSort.SeatsHigh) })
                                BaChip(tr("cartypes.sort_seats_low", "Fewest seats"), state.sort == CarTypeSort.SeatsLow, { vm.setSort(CarTypeSort.SeatsLow) })
                                BaChip(tr("cartypes.active_only", "Active only"), state.activeOnly, { vm.toggleActiveOnly() }, tint = baGreen)
                            }
                        }
                    }
                    // An empty visible list gets one of two messages: "No car types yet" when
                    // nothing is loaded, or "Nothing matches" when search or filters hide
                    // everything. Card keys join schoolId and id, so types from different schools
                    // that share an id still get distinct LazyColumn keys.
                    if (state.visible.isEmpty()) item(key = "none") {
                        if (state.all.isEmpty()) BaMessage(Icons.Rounded.DirectionsBus, tr("cartypes.empty", "No car types yet"),
                            tr("cartypes.empty_body", "Add the vehicle types your buses use, with their seats."))
                        else BaMessage(Icons.Rounded.DirectionsBus, tr("cartypes.no_match", "Nothing matches"))
                    } else items(state.visible, key = { "c${it.schoolId}-${it.id}" }) { t ->
                        CarTypeCard(t, showSchool = state.schoolId == ALL_SCHOOLS, onEdit = { vm.editType(t) }, onDelete = { deleteTarget = t })
                    }
                }
            }
        }
        // Floating "add" button at the bottom end.
        Row(
            Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(18.dp).clip(RoundedCornerShape(18.dp))
                .background(Brush.linearGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary)))
                .clickable { vm.newType() }.padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the text beside it carries the label.
            Icon(Icons.Rounded.Add, null, Modifier.size(20.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
            Text(tr("cartypes.new", "New car type"), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }

    // The sheet is composed only while the form is open, and dismissing it goes through
    // closeForm(), the same as back.
    if (state.form.open) {
        // With skipPartiallyExpanded the sheet opens at full height instead of stopping half way.
        ModalBottomSheet(onDismissRequest = { vm.closeForm() }, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
            CarTypeFormContent(state, vm)
        }
    }
    // The dialog shows while a card is waiting for confirmation. Confirm clears deleteTarget
    // before calling delete, so the dialog closes at once and the outcome arrives later as a
    // toast. The body reads like "3 buses" when inUse is 3, or "No bus uses it" when it is 0.
    deleteTarget?.let { t ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            title = { Text(t.typeName) },
            text = { Text(if (t.inUse > 0) tr("cartypes.used_by", "%s buses", t.inUse) else tr("cartypes.used_by_none", "No bus uses it")) },
            confirmButton = { TextButton({ deleteTarget = null; vm.delete(t) }) { Text(tr("common.delete", "Delete"), color = baRed) } },
            dismissButton = { TextButton({ deleteTarget = null }) { Text(tr("common.cancel", "Cancel")) } },
        )
    }
}

/** Totals over all loaded types: how many, seats in all, how many are used by a bus. */
@Composable
private fun CarTypeStats(state: CarTypesUiState) {
    // Extended theme colors supply the ink shades for the value and its label.
    val c = MaterialTheme.extended
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each label and number pair becomes one of three tiles of equal weight; for example,
        // types of 12 and 30 seats give the values 2 and 42 for count and seats.
        listOf(
            tr("cartypes.types", "CAR TYPES") to state.all.size,
            tr("cartypes.seats", "Seats") to state.totalSeats,
            tr("cartypes.in_use", "In use") to state.inUseCount,
        ).forEach { (label, value) ->
            Column(Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(baCardFill()).border(1.dp, baCardBorder(), RoundedCornerShape(14.dp)).padding(12.dp)) {
                Text("$value", color = c.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // maxLines = 1 keeps long translated labels from making one tile taller than the
                // others.
                Text(label, color = c.inkHint, fontSize = 11.sp, maxLines = 1)
            }
        }
    }
}

/**
 * Draws one type as a card. Tapping the card and tapping the edit button both call onEdit. The
 * delete button only reports through onDelete, so the caller decides whether to confirm first.
 */
@Composable
private fun CarTypeCard(t: CarTypeItem, showSchool: Boolean, onEdit: () -> Unit, onDelete: () -> Unit) {
    val c = MaterialTheme.extended
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp).clip(RoundedCornerShape(16.dp)).background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(16.dp)).clickable(onClick = onEdit).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The round badge shows the type's initial on a faint primary-colored circle.
        Box(Modifier.size(42.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) {
            Text(t.initial, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(t.typeName, color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                // The red OFF tag appears only for inactive types.
                if (!t.isActive) { Spacer(Modifier.width(6.dp)); Text(tr("cartypes.off", "OFF"), color = baRed, fontSize = 10.sp, fontWeight = FontWeight.Bold) }
            }
            // The summary line gives seats and usage, for example "12 Seats · 3 buses".
            Text("${t.capacity} ${tr("cartypes.seats", "Seats")} · " +
                if (t.inUse > 0) tr("cartypes.used_by", "%s buses", t.inUse) else tr("cartypes.used_by_none", "No bus uses it"),
                color = c.inkSub, fontSize = 12.sp)
            // The school name is kept only in the all-schools view and only when it is not blank;
            // a null description is dropped, so the note reads like "North · Wheelchair ramp".
            val note = listOfNotNull(t.schoolName.takeIf { showSchool && it.isNotBlank() }, t.description).joinToString(" · ")
            // When neither part is present the note is empty and its line is not drawn.
            if (note.isNotBlank()) Text(note, color = c.inkHint, fontSize = 11.sp, maxLines = 2)
        }
        BaGlassButton(Icons.Rounded.Edit, onEdit)
        Spacer(Modifier.width(6.dp))
        // The delete button is tinted red to set it apart from the edit button beside it.
        BaGlassButton(Icons.Rounded.Delete, onDelete, tint = baRed)
    }
}

/**
 * Draws the add and edit form from state.form. Each field passes its edits to a view model setter
 * and shows whatever value the state holds afterward, so the view model owns all field values and
 * errors.
 */
@Composable
private fun CarTypeFormContent(state: CarTypesUiState, vm: CarTypesViewModel) {
    val f = state.form
    Column(Modifier.fillMaxWidth().padding(horizontal = 18.dp).padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // A new type shows a fixed title, and an existing one shows the name currently in its
        // field.
        Text(if (f.isNew) tr("cartypes.new", "New car type") else f.typeName, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // The school picker appears only when there is more than one school to choose from.
        if (state.schools.size > 1) LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(state.schools, key = { it.id }) { s -> BaChip(s.name, f.schoolId == s.id, { vm.formSchool(s.id) }) }
        }
        Text(tr("cartypes.section_type", "Vehicle type"), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        // isError outlines the name field while nameError is set.
        OutlinedTextField(f.typeName, vm::formName, Modifier.fillMaxWidth(), singleLine = true, isError = f.nameError,
            label = { Text(tr("cartypes.name", "Name")) })
        // Seats are held as text; the helper message appears only while capacityError is set, and
        // otherwise supportingText is null so no space is kept for it.
        OutlinedTextField(f.capacity, vm::formCapacity, Modifier.fillMaxWidth(), singleLine = true, isError = f.capacityError,
            label = { Text(tr("cartypes.seats", "Seats")) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            supportingText = if (f.capacityError) { { Text(tr("cartypes.capacity_error", "Seats must be more than 0")) } } else null)
        OutlinedTextField(f.description, vm::formDescription, Modifier.fillMaxWidth(), label = { Text(tr("cartypes.note", "Note")) })
        Text(tr("cartypes.section_status", "Status"), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label switches between "Active" and "Off" to match the switch.
            Text(if (f.isActive) tr("cartypes.active", "Active") else tr("cartypes.inactive", "Off"), Modifier.weight(1f))
            Switch(f.isActive, vm::formActive)
        }
        // A form-wide error message, when present, shows in red above the buttons.
        f.error?.let { Text(it, color = baRed, fontSize = 12.sp) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton({ vm.closeForm() }, Modifier.weight(1f)) { Text(tr("common.cancel", "Cancel")) }
            // Save is disabled while f.saving is true, so a second tap cannot start another save.
            TextButton({ vm.save() }, Modifier.weight(1f), enabled = !f.saving) { Text(tr("common.save", "Save"), fontWeight = FontWeight.Bold) }
        }
    }
}

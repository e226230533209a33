package com.ralvavik.school.features.drivers.presentation

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.IosShare
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.PowerSettingsNew
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.drivers.data.DriverAttachmentItem
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.transportcommon.export.ExportMenuItems
import com.ralvavik.school.features.transportcommon.export.ExportTable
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
 * Drivers of the selected school: search and filters, a card per driver (edit, active on/off,
 * delete, assign bus), and the driver form (details, car type, login password, photo and files)
 * shown in place of the list while open. Back closes the form first.
 */
@Composable
fun DriversScreen(
    onBack: () -> Unit,
    onAssignBus: (Int) -> Unit,
    vm: DriversViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    var deleteTarget by remember { mutableStateOf<DriverItem?>(null) }
    var fileTarget by remember { mutableStateOf<DriverAttachmentItem?>(null) }
    BackHandler(state.form.open) { vm.closeForm() }

    val texts = mapOf(
        "saved" to tr("drivers.toast_saved", "%s saved"), "deleted" to tr("drivers.toast_deleted", "%s deleted"),
        "on" to tr("drivers.toast_activated", "%s is active again"), "off" to tr("drivers.toast_deactivated", "%s is now inactive"),
        "added" to tr("drivers.toast_file_added", "File attached"), "removed" to tr("drivers.toast_file_removed", "File removed"),
    )
    LaunchedEffect(state.event) {
        val text = when (val e = state.event) {
            is DrEvent.Saved -> texts.getValue("saved").format(e.name)
            is DrEvent.Deleted -> texts.getValue("deleted").format(e.name)
            is DrEvent.ActiveChanged -> texts.getValue(if (e.active) "on" else "off").format(e.name)
            DrEvent.FileAdded -> texts.getValue("added")
            DrEvent.FileRemoved -> texts.getValue("removed")
            is DrEvent.Failed -> e.message
            null -> return@LaunchedEffect
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        vm.consumeEvent()
    }

    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        if (state.form.open) {
            DriverFormScreen(vm, state, onBack = vm::closeForm, onDeleteFile = { fileTarget = it })
        } else {
            DriversList(state, vm, onBack, onAssignBus, onDelete = { deleteTarget = it })
        }
    }

    deleteTarget?.let { d ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            title = { Text(tr("drivers.delete_title", "Delete driver?")) },
            text = { Text(d.name) },
            confirmButton = { TextButton({ deleteTarget = null; vm.delete(d) }) { Text(tr("common.delete", "Delete"), color = baRed) } },
            dismissButton = { TextButton({ deleteTarget = null }) { Text(tr("common.cancel", "Cancel")) } },
        )
    }
    fileTarget?.let { a ->
        AlertDialog(
            onDismissRequest = { fileTarget = null },
            title = { Text(tr("drivers.delete_file_title", "Remove file?")) },
            text = { Text(tr("drivers.delete_file_body", "The file will be removed.")) },
            confirmButton = { TextButton({ fileTarget = null; vm.deleteAttachment(a) }) { Text(tr("common.delete", "Delete"), color = baRed) } },
            dismissButton = { TextButton({ fileTarget = null }) { Text(tr("common.cancel", "Cancel")) } },
        )
    }
}

@Composable
private fun DriversList(
    state: DriversUiState, vm: DriversViewModel, onBack: () -> Unit,
    onAssignBus: (Int) -> Unit, onDelete: (DriverItem) -> Unit,
) {
    val c = MaterialTheme.extended
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            item(key = "top") {
                BaTopBar(tr("drivers.title", "Drivers"), state.schoolName, state.refreshing, onBack) {
                    var export by remember { mutableStateOf(false) }
                    val title = tr("drivers.title", "Drivers")
                    val columns = listOf(tr("drivers.name", "Driver"), tr("drivers.bus", "Bus"), tr("drivers.plate", "Plate"), tr("drivers.phone1", "Phone"), tr("drivers.car_type", "Car type"))
                    Box {
                        BaGlassButton(Icons.Rounded.IosShare, { export = true }, enabled = state.visible.isNotEmpty())
                        ExportMenuItems(export, { export = false }, "drivers") {
                            ExportTable(
                                title, state.schoolName, columns,
                                state.visible.map { d -> listOf(d.name, d.busNumber.orEmpty(), d.plateNumber.orEmpty(), d.phone1.orEmpty(), state.carTypeName(d.carTypeId).orEmpty()) },
                            )
                        }
                    }
                    BaGlassButton(Icons.Rounded.Refresh, { vm.refresh() })
                }
            }
            if (state.multiSchool) item(key = "schools") {
                LazyRow(contentPadding = PaddingValues(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.schools, key = { it.id }) { s -> BaChip(s.name, state.schoolId == s.id, { vm.selectSchool(s.id) }) }
                }
            }
            when {
                state.all.isEmpty() && state.loading -> item(key = "loading") { BaLoading() }
                state.all.isEmpty() && state.error != null -> item(key = "err") { BaError(state.error) { vm.refresh() } }
                state.all.isEmpty() -> item(key = "empty") {
                    BaMessage(Icons.Rounded.DirectionsBus, tr("drivers.empty", "No drivers in this school"),
                        tr("drivers.empty_body", "Add a driver to start assigning students to buses."))
                }
                else -> {
                    item(key = "stats") {
                        Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            listOf(
                                tr("drivers.count_label", "DRIVERS") to state.all.size, tr("drivers.with_bus_short", "Bus #") to state.withBus,
                                tr("drivers.inactive", "Off") to state.inactive, tr("drivers.files", "Files") to state.files,
                            ).forEach { (label, value) ->
                                Column(Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(baCardFill()).border(1.dp, baCardBorder(), RoundedCornerShape(14.dp)).padding(10.dp)) {
                                    Text("$value", color = c.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                                    Text(label, color = c.inkHint, fontSize = 10.sp, maxLines = 1)
                                }
                            }
                        }
                    }
                    item(key = "tools") {
                        Column(Modifier.padding(horizontal = 14.dp, vertical = 6.dp)) {
                            BaSearchBar(state.search, tr("drivers.search", "Search driver, bus, plate, phone…"), vm::setSearch)
                            Spacer(Modifier.height(8.dp))
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                item { BaChip(tr("drivers.sort_name", "A–Z"), state.sort == DriverListSort.Name, { vm.setSort(DriverListSort.Name) }) }
                                item { BaChip(tr("drivers.sort_bus", "By bus number"), state.sort == DriverListSort.Bus, { vm.setSort(DriverListSort.Bus) }) }
                                item { BaChip(tr("drivers.active_only", "Active only"), state.activeOnly, { vm.toggleActiveOnly() }, tint = baGreen) }
                                item { BaChip(tr("drivers.with_bus", "Has a bus number"), state.withBusOnly, { vm.toggleWithBusOnly() }) }
                            }
                            if (state.filtering) Text(tr("drivers.showing_n", "Showing %s of %s drivers", state.visible.size, state.all.size),
                                color = c.inkHint, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
                        }
                    }
                    if (state.visible.isEmpty()) item(key = "none") { BaMessage(Icons.Rounded.DirectionsBus, tr("drivers.no_match", "Nothing matches")) }
                    else items(state.visible, key = { it.id }) { d ->
                        DriverCard(d, state.carTypeName(d.carTypeId), onEdit = { vm.editDriver(d) },
                            onToggle = { vm.setActive(d, !d.isActive) }, onDelete = { onDelete(d) }, onAssignBus = { onAssignBus(d.id) })
                    }
                }
            }
        }
        Row(
            Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(18.dp).clip(RoundedCornerShape(18.dp))
                .background(Brush.linearGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary)))
                .clickable { vm.newDriver() }.padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Rounded.Add, null, Modifier.size(20.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
            Text(tr("drivers.new", "New driver"), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun DriverCard(
    d: DriverItem, carType: String?, onEdit: () -> Unit, onToggle: () -> Unit, onDelete: () -> Unit, onAssignBus: () -> Unit,
) {
    val c = MaterialTheme.extended
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp).clip(RoundedCornerShape(16.dp)).background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(16.dp)).clickable(onClick = onEdit).padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(42.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) {
                Text(d.initial, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(d.name, color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    if (!d.isActive) { Spacer(Modifier.width(6.dp)); Text(tr("drivers.off", "OFF"), color = baRed, fontSize = 10.sp, fontWeight = FontWeight.Bold) }
                }
                val line = listOfNotNull(
                    d.busNumber?.let { "${tr("drivers.bus", "Bus")} $it" }, d.plateNumber?.let { "${tr("drivers.plate", "Plate")} $it" },
                    carType ?: d.vehicleLine.ifBlank { null },
                ).joinToString(" · ")
                if (line.isNotBlank()) Text(line, color = c.inkSub, fontSize = 12.sp, maxLines = 1)
                val contact = listOfNotNull(d.phone1, d.departmentName).joinToString(" · ")
                if (contact.isNotBlank()) Text(contact, color = c.inkHint, fontSize = 11.sp, maxLines = 1)
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            BaChip(tr("drivers.assign_bus", "Assign students"), false, onAssignBus, icon = Icons.Rounded.DirectionsBus)
            Spacer(Modifier.weight(1f))
            BaGlassButton(Icons.Rounded.Edit, onEdit)
            BaGlassButton(Icons.Rounded.PowerSettingsNew, onToggle, tint = if (d.isActive) baGreen else baRed)
            BaGlassButton(Icons.Rounded.Delete, onDelete, tint = baRed)
        }
    }
}

/** The driver form page: details, car type, department, login, photo and files. */
@Composable
private fun DriverFormScreen(vm: DriversViewModel, state: DriversUiState, onBack: () -> Unit, onDeleteFile: (DriverAttachmentItem) -> Unit) {
    val f = state.form
    val context = LocalContext.current
    fun read(uri: android.net.Uri, then: (ByteArray, String, String) -> Unit) {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        then(bytes, name, context.contentResolver.getType(uri) ?: "application/octet-stream")
    }
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { read(it) { b, n, _ -> vm.pickPhoto(b, n) } }
    }
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { read(it) { b, n, m -> vm.addAttachment(b, n, m) } }
    }
    Column(Modifier.fillMaxSize()) {
        BaTopBar(if (f.isNew) tr("drivers.new", "New driver") else tr("drivers.edit", "Edit driver"), f.name, f.saving || f.uploading, onBack) {}
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (state.schools.size > 1) LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.schools, key = { it.id }) { s -> BaChip(s.name, f.schoolId == s.id, { vm.formSchool(s.id) }) }
            }
            OutlinedTextField(f.name, vm::formName, Modifier.fillMaxWidth(), singleLine = true, isError = f.nameError, label = { Text(tr("drivers.name", "Driver")) })
            OutlinedTextField(f.phone1, vm::formPhone1, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.phone1", "Phone")) })
            OutlinedTextField(f.phone2, vm::formPhone2, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.phone2", "Second phone")) })
            OutlinedTextField(f.address, vm::formAddress, Modifier.fillMaxWidth(), label = { Text(tr("drivers.address", "Address")) })
            OutlinedTextField(f.plateNumber, vm::formPlate, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.plate", "Plate")) })
            OutlinedTextField(f.busNumber, vm::formBusNumber, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.bus", "Bus")) })
            if (state.carTypes.isNotEmpty()) LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.carTypes, key = { it.id }) { t ->
                    BaChip(state.carTypeName(t.id) ?: t.typeName, f.carTypeId == t.id, { vm.formCarType(if (f.carTypeId == t.id) null else t.id) }, icon = Icons.Rounded.DirectionsBus)
                }
            }
            if (state.departments.isNotEmpty()) LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.departments, key = { it.id }) { dp -> BaChip(dp.name, f.departmentId == dp.id, { vm.formDepartment(if (f.departmentId == dp.id) null else dp.id) }) }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(if (f.isActive) tr("drivers.available", "Available") else tr("drivers.inactive", "Off"), Modifier.weight(1f))
                Switch(f.isActive, vm::formActive)
            }
            f.userCode?.let { Text("${tr("drivers.user_code", "Login")}: $it", fontSize = 12.sp) }
            OutlinedTextField(
                f.password, vm::formPassword, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.password", "Password")) },
                visualTransformation = if (f.showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = { Row { BaGlassButton(Icons.Rounded.Key, { vm.generatePassword() }); Spacer(Modifier.width(6.dp)); BaGlassButton(Icons.Rounded.Edit, { vm.toggleShowPassword() }) } },
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                BaChip(tr("drivers.photo", "Photo"), f.imagePath != null, { photoPicker.launch("image/*") })
                if (f.imagePath != null) BaChip(tr("drivers.remove_photo", "Remove photo"), false, { vm.clearPhoto() }, tint = baRed)
            }
            if (!f.isNew) {
                Text(tr("drivers.files", "Files"), fontWeight = FontWeight.SemiBold)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(ATTACH_CATEGORIES) { cat -> BaChip(cat, f.attachCategory == cat, { vm.formAttachCategory(cat) }) }
                }
                OutlinedTextField(f.attachNote, vm::formAttachNote, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.note", "Note")) })
                BaChip(tr("drivers.attach", "Attach a file"), false, { filePicker.launch("*/*") }, icon = Icons.Rounded.AttachFile)
                if (f.attachmentsLoading) BaLoading()
                f.attachments.forEach { a ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(listOfNotNull(a.category, a.fileName).joinToString(" · "), Modifier.weight(1f), fontSize = 13.sp, maxLines = 1)
                        BaGlassButton(Icons.Rounded.Delete, { onDeleteFile(a) }, tint = baRed)
                    }
                }
            }
            f.error?.let { Text(it, color = baRed, fontSize = 12.sp) }
        }
        Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onBack, Modifier.weight(1f)) { Text(tr("common.cancel", "Cancel")) }
            TextButton({ vm.save() }, Modifier.weight(1f), enabled = !f.saving && !f.uploading) { Text(tr("common.save", "Save"), fontWeight = FontWeight.Bold) }
        }
    }
}

/*
 * Drives the exam schedule screen from the view model's state. It shows optional department chips,
 * then a spinner, an empty block, or one card per exam with edit and delete buttons gated by
 * canEdit and canDelete. Which exam is shown fullscreen, edited or deleted is held in local
 * remembered state, and each opens its own dialog after the Scaffold. Saves and deletes go through
 * view model calls that receive a callback the screen uses to close the dialog. Error and success
 * text from the state is shown once in a snackbar.
 */
package com.ralvavik.school.features.examschedule.presentation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule
import com.ralvavik.school.localization.tr

/** Staff side of the exam schedule: the department's exam images, added, replaced or deleted here. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExamScheduleScreen(
    onBack: () -> Unit,
    viewModel: ExamScheduleViewModel = hiltViewModel(),
) {
    val ui by viewModel.state.collectAsState()
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // Holds the image URL shown in the fullscreen dialog; null while that dialog is closed.
    var fullscreenUrl by remember { mutableStateOf<String?>(null) }
    // null = no sheet; a new exam has no item, an edit carries the row.
    var editing by remember { mutableStateOf<Pair<ExamSchedule?, Boolean>?>(null) }
    // Holds the exam awaiting delete confirmation; null hides that dialog.
    var deleting by remember { mutableStateOf<ExamSchedule?>(null) }

    // The effect is keyed on both messages. An error wins over a success when both are set, and
    // the effect returns early when neither is set.
    LaunchedEffect(ui.errorMessage, ui.successMessage) {
        val msg = ui.errorMessage ?: ui.successMessage ?: return@LaunchedEffect
        viewModel.consumeMessage()
        snackbar.showSnackbar(msg)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr("exam_schedule.title", "Exam schedule")) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, null) } },
                actions = {
                    if (viewModel.canEdit) {
                        // A pair with no item opens the dialog in add mode.
                        IconButton(onClick = { editing = null to true }) { Icon(Icons.Rounded.Add, tr("exam_schedule.add", "Add exam")) }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(Modifier.fillMaxSize()) {
                // Chips appear only when a department pick is needed and there are departments to
                // offer; the selected chip is matched by id.
                if (ui.needsDepartmentPick && ui.departments.isNotEmpty()) {
                    item {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(16.dp)) {
                            items(ui.departments) { d ->
                                FilterChip(ui.selectedDepartmentId == d.id, { viewModel.selectDepartment(d.id) }, { Text(d.name) })
                            }
                        }
                    }
                }
                when {
                    // The spinner shows only while loading with no items. Once loading ends with
                    // none, the empty block below takes over.
                    ui.isLoading && ui.items.isEmpty() -> item {
                        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    }
                    ui.items.isEmpty() -> item {
                        StateBlock(
                            Icons.Rounded.Add, WarningC, WarningC.copy(alpha = 0.12f),
                            tr("exam_schedule.empty_title", "No exams yet"),
                            tr("exam_schedule.empty_subtitle", "Exam schedules will appear here"),
                        )
                    }
                    else -> itemsIndexed(ui.items) { index, exam ->
                        Column {
                            // Tapping the card opens fullscreen only when sImgUrl returns a
                            // non-null value for the exam's imageUrl.
                            StudentExamCard(exam, index) { sImgUrl(exam.imageUrl)?.let { fullscreenUrl = it } }
                            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Edit and delete are gated separately, so a user may see one
                                // without the other.
                                if (viewModel.canEdit) {
                                    TextButton(onClick = { editing = exam to true }) {
                                        Icon(Icons.Rounded.Edit, null); Text(tr("exam_schedule.edit", "Edit"))
                                    }
                                }
                                if (viewModel.canDelete) {
                                    TextButton(onClick = { deleting = exam }) {
                                        Icon(Icons.Rounded.Delete, null, tint = DangerC); Text(tr("exam_schedule.delete", "Delete"), color = DangerC)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Closing the fullscreen dialog just clears fullscreenUrl.
    fullscreenUrl?.let { url -> StudentFullscreenImageDialog(url) { fullscreenUrl = null } }

    // remember is keyed on the item, so opening the dialog for another exam resets notes to that
    // exam's notes (or empty for a new exam) and clears any picked image.
    editing?.let { (item, _) ->
        var notes by remember(item) { mutableStateOf(item?.notes.orEmpty()) }
        var image by remember(item) { mutableStateOf<Uri?>(null) }
        // A cancelled pick returns null and leaves any earlier choice in place.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) image = uri }
        // Closes the dialog only when called with true. With false, the dialog stays open with the
        // entered notes and image.
        val done: (Boolean) -> Unit = { ok -> if (ok) editing = null }
        // Outside taps cannot close the dialog while saving. Save is enabled only when not saving
        // and either an existing exam is being edited or an image has been picked. A new exam
        // therefore always needs an image, while an edit may send a null image alongside the
        // notes.
        AlertDialog(
            onDismissRequest = { if (!ui.isSaving) editing = null },
            title = { Text(if (item == null) tr("exam_schedule.add", "Add exam") else tr("exam_schedule.edit", "Edit")) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { picker.launch("image/*") }) {
                        Text(if (image != null) tr("exam_schedule.image_picked", "Image selected") else tr("exam_schedule.pick_image", "Choose image"))
                    }
                    OutlinedTextField(notes, { notes = it }, label = { Text(tr("exam_schedule.notes", "Notes")) })
                }
            },
            confirmButton = {
                TextButton(
                    enabled = !ui.isSaving && (item != null || image != null),
                    onClick = {
                        val pick = image
                        if (item == null) { if (pick != null) viewModel.addExam(context, pick, notes, done) }
                        else viewModel.updateExam(item, context, pick, notes, done)
                    },
                ) { Text(tr("exam_schedule.save", "Save")) }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text(tr("exam_schedule.cancel", "Cancel")) } },
        )
    }

    // Confirming passes deleteExam a callback that clears deleting, and the dialog stays up until
    // that callback runs. Cancel and outside taps clear it at once.
    deleting?.let { exam ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Text(tr("exam_schedule.delete_title", "Delete this exam?")) },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteExam(exam.id) { deleting = null } }) { Text(tr("exam_schedule.delete", "Delete"), color = DangerC) }
            },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text(tr("exam_schedule.cancel", "Cancel")) } },
        )
    }
}

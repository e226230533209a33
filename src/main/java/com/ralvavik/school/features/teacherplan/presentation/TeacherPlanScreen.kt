/*
 * Lets a teacher put together and submit a plan for a chosen week, and browse the plans they have
 * already sent. TeacherPlanScreen reads its UI state from TeacherPlanViewModel and passes every
 * user action to it: changing week, editing the note, adding or removing files, submitting, and
 * opening or closing a plan. Messages from model.events are shown as snackbars. A picked document
 * is first copied into the app cache directory on the IO dispatcher, and only then does the model
 * receive a File. The private composables draw the parts of the screen, and weekEnd and queryName
 * supply derived text.
 */
package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import com.ralvavik.school.localization.t
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.time.LocalDate

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeacherPlanScreen(onBack: () -> Unit, model: TeacherPlanViewModel = hiltViewModel()) {
    val state by model.state.collectAsState()
    val snackbar = androidx.compose.runtime.remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Keyed on Unit, so the collection starts once and lasts as long as the screen is composed.
    // showSnackbar suspends until the snackbar is dismissed, so each message gets its own
    // coroutine and collecting the next event is not blocked.
    LaunchedEffect(Unit) {
        model.events.collect { message ->
            scope.launch { snackbar.showSnackbar(message) }
        }
    }

    // Pick a file from any document provider.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // If the provider reports no display name, a timestamp-based name is used so the copy
        // still has a file name.
        val name = queryName(context, uri) ?: "plan_${System.currentTimeMillis()}"
        // File(name).name keeps only the last path segment, so "a/b/plan.pdf" is written as
        // "plan.pdf" directly inside cacheDir. A later pick with the same name writes over the
        // same cache file.
        val temp = File(context.cacheDir, File(name).name)
        scope.launch {
            val copied = try {
                // The stream copy runs off the main thread, and both streams are closed by use
                // when it finishes.
                withContext(Dispatchers.IO) {
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        temp.outputStream().use { output -> input.copyTo(output) }
                    }
                }
                true
            } catch (e: Exception) {
                // Any exception during the copy makes copied false, so nothing is passed to the
                // model and no message is shown.
                false
            }
            // addFile is called only after the copy has returned, so the model never receives a
            // half-written file.
            if (copied) model.addFile(temp)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(t("Teacher Plans")) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each arrow works out the new week from the current state.weekStart, one week back or
            // forward, and leaves the reload to model.setWeek.
            item { WeekPickerCard(state.weekStart, { model.setWeek(state.weekStart.minusWeeks(1)) }, { model.setWeek(state.weekStart.plusWeeks(1)) }) }
            // The banner item appears only while the state holds an existing plan for the selected
            // week.
            state.existingForWeek?.let { existing -> item { StatusBanner(existing.status, existing.rejectReason) } }
            item {
                OutlinedTextField(
                    value = state.note,
                    onValueChange = { model.setNote(it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(t("Note")) },
                )
            }
            item { Text(t("Files"), fontWeight = FontWeight.SemiBold) }
            // Each pending entry is shown as a row, and removing a row passes that same entry back
            // to the model.
            items(state.pending) { p -> FileRow(p.name, p.uploading) { model.removeFile(p) } }
            item {
                OutlinedButton(onClick = { picker.launch("*/*") }, modifier = Modifier.fillMaxWidth()) {
                    Text(t("Add file"))
                }
            }
            item {
                // The button is disabled while a submission is in progress, so repeated taps do
                // not start a second submit.
                Button(
                    onClick = { model.submit() },
                    enabled = !state.submitting,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(t("Submit plan")) }
            }
            item { Text(t("My plans"), fontWeight = FontWeight.SemiBold) }
            // This placeholder is added only when the list of plans is empty; the items call below
            // then adds nothing.
            if (state.plans.isEmpty()) item { Text(t("No plans yet."), style = MaterialTheme.typography.bodySmall) }
            items(state.plans) { p ->
                Card(onClick = { model.openPlan(p) }, modifier = Modifier.fillMaxWidth()) {
                    Row(
                        Modifier.fillMaxWidth().padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // take(10) keeps the first ten characters of weekStart, the date part of
                        // an ISO timestamp, and weekEnd gives the matching last day.
                        Text("${p.weekStart.take(10)} → ${weekEnd(p.weekStart)}", fontWeight = FontWeight.SemiBold)
                        StatusChip(p.status)
                    }
                }
            }
        }
    }

    // The sheet is composed only while state.openPlan is non-null, and dismissing it calls
    // model.closePlan.
    state.openPlan?.let { p -> PlanDetailSheet(p, model::closePlan) }
}

/**
 * Parses the first ten characters as an ISO date and adds six days to get the last day of a
 * seven-day week, so a start on day 1 of a month gives day 7. Any parse failure gives an empty
 * string instead of throwing.
 */
private fun weekEnd(weekStart: String): String {
    return try {
        LocalDate.parse(weekStart.take(10)).plusDays(6).toString()
    } catch (ignored: Throwable) {
        ""
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlanDetailSheet(plan: com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto, onClose: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onClose) {
        Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("${plan.weekStart.take(10)} → ${weekEnd(plan.weekStart)}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                StatusChip(plan.status)
            }
            // The reason is shown only for a Rejected plan whose reason is non-null and not blank.
            if (plan.status == "Rejected" && !plan.rejectReason.isNullOrBlank()) {
                Text(t("Rejected: ") + plan.rejectReason, color = Color(0xFFC62828))
            }
            if (!plan.note.isNullOrBlank()) Text(plan.note)
            Text(t("Files"), fontWeight = FontWeight.SemiBold)
            if (plan.files.isEmpty()) Text(t("No files."), style = MaterialTheme.typography.bodySmall)
            // One button is drawn for each attached file, passing its URL, name and MIME type.
            plan.files.forEach { PlanFileButton(it.fileUrl, it.fileName, it.mimeType) }
            Spacer(Modifier.height(8.dp))
        }
    }
}

@Composable
private fun WeekPickerCard(week: LocalDate, onPrev: () -> Unit, onNext: () -> Unit) {
    Card(  // selected week with prev/next week arrows
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.10f)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            FilledTonalIconButton(onClick = onPrev) { Icon(Icons.Default.ChevronLeft, null) }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                    Icon(Icons.Default.CalendarMonth, null, modifier = Modifier.size(15.dp), tint = MaterialTheme.colorScheme.primary)
                    Text(t("Week of"), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
                }
                // The end date is the start plus six days, the same rule that weekEnd applies to
                // plan strings.
                Text("$week  →  ${week.plusDays(6)}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }
            FilledTonalIconButton(onClick = onNext) { Icon(Icons.Default.ChevronRight, null) }
        }
    }
}

@Composable
private fun StatusBanner(status: String, reason: String?) {
    // Any status other than Approved or Rejected, unknown values included, is shown as pending
    // review. A null rejection reason becomes an empty suffix.
    val (color, text) = when (status) {
        "Approved" -> Color(0xFF2E7D32) to t("This week's plan is approved ✅")
        "Rejected" -> Color(0xFFC62828) to (t("Rejected: ") + (reason ?: ""))
        else -> Color(0xFFEF6C00) to t("This week's plan is pending review ⏳")
    }
    Surface(Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium, color = color.copy(alpha = 0.12f)) {
        Text(text, modifier = Modifier.padding(12.dp), color = color, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun FileRow(name: String, uploading: Boolean, onRemove: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The PDF icon is shown for every file, whatever its actual type.
            Icon(Icons.Default.PictureAsPdf, null)
            Spacer(Modifier.size(10.dp))
            Text(name, modifier = Modifier.weight(1f), maxLines = 1)
            // While a file is uploading, a spinner takes the place of the remove button, so that
            // row cannot be removed mid-upload.
            if (uploading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            else IconButton(onClick = onRemove) { Icon(Icons.Default.Close, null) }
        }
    }
}

@Composable
fun StatusChip(status: String) {
    // The label is always the raw status, translated through t. Only the colour depends on the
    // match, and unrecognised statuses are grey.
    val (color, label) = when (status) {
        "Approved" -> Color(0xFF2E7D32) to status
        "Pending" -> Color(0xFFEF6C00) to status
        "Rejected" -> Color(0xFFC62828) to status
        else -> Color(0xFF9E9E9E) to status
    }
    Surface(shape = MaterialTheme.shapes.small, color = color.copy(alpha = 0.15f)) {
        Text(
            t(label),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = color, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold,
        )
    }
}

/** Helper to get a file's display name from a content URI. */
private fun queryName(ctx: Context, uri: Uri): String? {
    // A null projection asks for all columns. use closes the cursor on every path, including the
    // early return inside the lambda, because use is inline.
    ctx.contentResolver.query(uri, null, null, null, null)?.use { c ->
        val idx = c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
        // The name is returned only if the DISPLAY_NAME column exists and the cursor has a first
        // row; otherwise the function falls through to null.
        if (idx >= 0 && c.moveToFirst()) return c.getString(idx)
    }
    return null
}

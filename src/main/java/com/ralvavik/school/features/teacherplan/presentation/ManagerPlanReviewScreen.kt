/*
 * Lets a manager step through weeks, filter teachers by plan status and open one plan to accept or
 * refuse it. The list reads state.visible, the rows for the current filter, grouped under
 * department headings; tapping a row runs OpenPlanAction with the row and the view model. While a
 * plan is selected, a dialog shows its status, note, files and a reason field. Its buttons send
 * review with the plan id, the decision and a reason, and dismissing calls closePlan. Messages
 * from the view model's event stream appear as snackbars.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.t

/** The manager's weekly plan review: teachers by department, open a plan, accept or refuse it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManagerPlanReviewScreen(
    onBack: () -> Unit,
    viewModel: ManagerPlanReviewViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the view model, so collection restarts only if the instance changes. showSnackbar
    // suspends, so messages appear one after another.
    LaunchedEffect(viewModel) { viewModel.events.collect { snackbar.showSnackbar(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(t("Weekly plans")) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Steps are whole weeks, so weekStart keeps its day of week, which is Saturday
                    // by default in the state.
                    IconButton(onClick = { viewModel.setWeek(state.weekStart.minusWeeks(1)) }) { Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, null) }
                    Text(state.weekStart.toString(), Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                    IconButton(onClick = { viewModel.setWeek(state.weekStart.plusWeeks(1)) }) { Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, null) }
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The enum name is both the translation key and the status that visible
                    // matches, ignoring case, so Pending matches a status of "pending".
                    items(PlanFilter.entries) { f -> FilterChip(state.filter == f, { viewModel.setFilter(f) }, { Text(t(f.name)) }) }
                }
            }
            // The spinner appears only before the first reviews arrive; later reloads keep the
            // rows.
            if (state.loading && state.reviews.isEmpty()) {
                item { Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            }
            // groupBy keeps departments in order of first appearance, and rows without a
            // department share a heading with an empty name.
            state.visible.groupBy { it.departmentName ?: "" }.forEach { (dept, rows) ->
                item {
                    // Rows with a planId count as sent, so three plans among five teachers reads
                    // "3/5" after the department name.
                    val sent = rows.count { it.planId != null }
                    Text("$dept  $sent/${rows.size}", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                }
                // Rows have no key and are tracked by position within each group.
                items(rows) { r ->
                    Row(
                        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                            .clickable(onClick = OpenPlanAction(r, viewModel)).padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(r.teacherName, fontWeight = FontWeight.SemiBold)
                            // The count is appended after the translated label, and no line shows
                            // at zero.
                            if (r.fileCount > 0) Text(t("Files: ") + r.fileCount)
                        }
                        // The raw status string is passed to t as the text to translate.
                        Text(t(r.status))
                    }
                }
            }
        }
    }

    state.selected?.let { plan ->
        var reason by remember(plan.id) { mutableStateOf("") }
        // The reason text is remembered per plan id, so opening another plan starts with an empty
        // field. Accept sends a null reason, while Refuse is enabled only for a non-blank reason.
        // Both buttons are disabled while saving.
        AlertDialog(
            onDismissRequest = { viewModel.closePlan() },
            title = { Text(plan.teacherName ?: "") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(t(plan.status))
                    plan.note?.takeIf { it.isNotBlank() }?.let { Text(it) }
                    // A file without a name shows its URL instead.
                    plan.files.forEach { Text(it.fileName ?: it.fileUrl) }
                    OutlinedTextField(reason, { reason = it }, label = { Text(t("Reason")) })
                }
            },
            confirmButton = {
                Button(onClick = { viewModel.review(plan.id, true, null) }, enabled = !state.saving) { PlanReviewAcceptButton(state.saving) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.review(plan.id, false, reason.ifBlank { null }) }, enabled = !state.saving && reason.isNotBlank()) {
                    Text(t("Refuse"))
                }
            },
        )
    }
}

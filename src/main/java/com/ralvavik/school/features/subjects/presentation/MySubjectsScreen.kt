/*
 * Lists subjects loaded once on entry and filters them on the client by a search query kept in
 * local Compose state. The query matches a subject's name or any of its class-group labels. The
 * view mode held in the view model picks the layout: one block per subject with class chips, or a
 * pivot with one block per class label listing its subjects. SubjectBlock draws every block from a
 * title, a weekly count and label-count pairs.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState

/** The teacher's subjects and the class groups each is taught to, by subject or by class. */
@OptIn(ExperimentalMaterial3Api::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun MySubjectsScreen(
    onNavigateBack: () -> Unit,
    vm: MySubjectsViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    // remember keeps the query across recompositions but not across activity recreation, where it
    // resets to blank.
    var query by remember { mutableStateOf("") }
    LaunchedEffect(Unit) { vm.loadForCurrentUser() }
    // A blank query keeps every subject; otherwise "10" keeps any subject whose name or any class
    // label contains it, ignoring case, and a subject kept through one label still brings all its
    // class groups along.
    val visible = state.subjects.filter { s ->
        query.isBlank() || s.subjectName.contains(query, ignoreCase = true) || s.classGroups.any { it.label.contains(query, ignoreCase = true) }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr("subjects.title", "My subjects")) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, null) } },
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                // The spinner and the error replace the list only when no subjects are loaded yet,
                // so a refresh over existing data keeps the list visible.
                state.isLoading && state.subjects.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state.error != null && state.subjects.isEmpty() -> ErrorState(message = state.error!!, onRetry = { vm.refresh() })
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            // These totals come straight from the state, so typing a search query
                            // does not change them.
                            Text(tr("subjects.stat_subjects", "Subjects: %d", state.totalSubjects))
                            Text(tr("subjects.stat_classes", "Classes: %d", state.totalClasses))
                            Text(tr("subjects.stat_lessons", "Lessons/week: %d", state.totalSessions))
                        }
                    }
                    item {
                        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), singleLine = true,
                            leadingIcon = { Icon(Icons.Filled.Search, null) }, placeholder = { Text(tr("common.search", "Search")) })
                    }
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Each chip's selection follows state.viewMode rather than the tap
                            // itself; tapping only asks the view model to switch.
                            FilterChip(state.viewMode == ViewMode.AllSubjects, { vm.toggleView(ViewMode.AllSubjects) }, { Text(tr("subjects.all", "All subjects")) })
                            FilterChip(state.viewMode == ViewMode.ByClass, { vm.toggleView(ViewMode.ByClass) }, { Text(tr("subjects.by_class", "By class")) })
                        }
                    }
                    // With nothing visible this message is added, and the branch below then
                    // contributes no items.
                    if (visible.isEmpty()) item { Text(tr("subjects.empty", "No subjects")) }
                    if (state.viewMode == ViewMode.AllSubjects) {
                        // subjectId is the lazy key, so it must be unique among the visible
                        // subjects.
                        items(visible, key = { it.subjectId }) { card ->
                            SubjectBlock(card.subjectName, card.lessonsPerWeek, card.classGroups.map { it.label to it.lessonsPerWeek })
                        }
                    } else {
                        // Each subject and class-group pair becomes label to (subject name,
                        // lessons per week), and the pairs are grouped by label; the sorted map
                        // orders labels by length, then alphabetically, so "9A" comes before "10A"
                        // and "10A" before "10B".
                        val byClass = visible.flatMap { c -> c.classGroups.map { it.label to (c.subjectName to it.lessonsPerWeek) } }
                            .groupBy({ it.first }, { it.second }).toSortedMap(compareBy({ it.length }, { it }))
                        // Labels are map keys and so unique as list keys; a block's weekly total
                        // sums its subjects, e.g. Maths 4 and Physics 2 give 6.
                        items(byClass.entries.toList(), key = { it.key }) { (label, subjects) ->
                            SubjectBlock(label, subjects.sumOf { it.second }, subjects)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one block: a title row whose weighted title pushes the weekly count to the right, then a
 * wrapping row of "label · count" chips such as "9A · 4".
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
private fun SubjectBlock(title: String, lessons: Int, chips: List<Pair<String, Int>>) {
    Column(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(14.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
            Text(tr("subjects.per_week", "%d / week", lessons), fontSize = 12.sp)
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            chips.forEach { (label, n) ->
                Text("$label · $n", Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 4.dp), fontSize = 12.sp)
            }
        }
    }
}

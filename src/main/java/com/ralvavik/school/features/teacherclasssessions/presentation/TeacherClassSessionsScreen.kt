/*
 * Lists the teacher's recorded sessions in a Scaffold whose top bar offers back and refresh, all
 * read from one state flow of the view model. The body shows a spinner, or an error with retry,
 * only while nothing has loaded. Otherwise it shows a list with the search field, an offline
 * notice and sessions under date headings. Search text goes to setQuery, and the screen lays out
 * whatever state.grouped holds, so filtering and grouping happen before it.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState

/** The lessons the signed-in teacher has recorded, newest day first, with a search over names and notes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeacherClassSessionsScreen(
    onBack: () -> Unit,
    vm: TeacherClassSessionsViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr("tcs.title", "My class sessions")) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, null) } },
                actions = { IconButton(onClick = { vm.refresh() }) { Icon(Icons.Rounded.Refresh, null) } },
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Loading is checked before error, and both need all to be empty, so a reload or
            // failure with sessions already in hand keeps the list on screen.
            when {
                state.isLoading && state.all.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // The non-null assertion rests on the error check in the same condition.
                state.error != null && state.all.isEmpty() -> ErrorState(message = state.error!!, onRetry = { vm.refresh() })
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        OutlinedTextField(state.query, vm::setQuery, Modifier.fillMaxWidth(), singleLine = true,
                            leadingIcon = { Icon(Icons.Rounded.Search, null) }, placeholder = { Text(tr("common.search", "Search")) })
                    }
                    // Shown whenever the state came from the cache, above the sessions.
                    if (state.fromCache) item {
                        Text(tr("tcs.cached", "Saved copy: no connection"), fontSize = 12.sp, color = MaterialTheme.colorScheme.error)
                    }
                    // The search field stays above this message, so the query can still be
                    // changed.
                    if (state.grouped.isEmpty()) item { Text(tr("tcs.empty", "No sessions yet")) }
                    // Each date adds a heading item followed by its sessions, in the iteration
                    // order of grouped. The heading key is the date text, so dates must not
                    // repeat.
                    state.grouped.forEach { (date, sessions) ->
                        item(key = date.toString()) {
                            // The heading counts that day's sessions, as in "date · 3".
                            Text("$date · ${sessions.size}", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                        }
                        items(sessions, key = { it.id }) { s ->
                            Row(
                                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)).padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Column(Modifier.weight(1f)) {
                                    // A missing subject shows a dash.
                                    Text(s.subjectName ?: "—", fontWeight = FontWeight.SemiBold)
                                    // Missing names are dropped, so a class alone reads without a
                                    // trailing space, and with neither the line is empty.
                                    Text(listOfNotNull(s.className, s.groupName).joinToString(" "), fontSize = 12.sp)
                                    // Blank notes are skipped as if absent.
                                    s.note?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 12.sp) }
                                }
                                // With one time missing the other shows without a dash, for
                                // example just "09:00"; with both missing nothing shows.
                                Text(listOfNotNull(s.startTime, s.endTime).joinToString("–"), fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

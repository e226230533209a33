/*
 * Shows the announcement list held in the view model's state flow and filters it on the client by
 * the trimmed search text, matching title or body. A manage flag combines the caller's read-only
 * switch with the view model's own permission and decides whether the create button and row menus
 * appear. One-off snackbar messages come through a separate event flow. Deleting goes through a
 * dialog, so a row is only removed after the user confirms it.
 */
package com.ralvavik.school.features.announcement.presentation.list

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.AP
import com.ralvavik.school.localization.t
import kotlinx.coroutines.launch

/**
 * The announcements list: search, pinned-first rows, create / edit / delete for managers.
 * [isReadOnly] (students and parents) hides every manage action; a click opens the detail.
 */
@Composable
fun AnnouncementsScreen(
    onNavigateBack: () -> Unit,
    onCreateAnnouncement: () -> Unit,
    onEditAnnouncement: (Announcement) -> Unit,
    onAnnouncementClick: (Announcement) -> Unit,
    isReadOnly: Boolean = false,
    viewModel: AnnouncementsViewModel = hiltViewModel(),
) {
    // The screen recomposes on each new state, so the search filter and the choice of branch below
    // are worked out again every time.
    val state by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Holds the row waiting for delete confirmation; while it is non-null, the dialog at the end
    // of the screen is shown.
    var confirmDelete by remember { mutableStateOf<Announcement?>(null) }
    // Both conditions must hold, so read-only callers see no manage actions even when the view
    // model allows managing.
    val canManage = !isReadOnly && viewModel.canManage
    // The view model loads once in init; the list leaves the composition while create, edit or
    // the detail is open, so each return to it reloads the rows.
    var opened by rememberSaveable { mutableStateOf(false) }
    // On the first entry the flag goes from false to true without loading, because init already
    // loaded. On a later return the saved flag is true, so load runs again.
    LaunchedEffect(Unit) { if (opened) viewModel.load() else opened = true }
    // This collector runs as long as the screen stays composed, and it stops when the screen
    // leaves.
    LaunchedEffect(Unit) {
        viewModel.events.collect { e ->
            when (e) {
                is AnnouncementsEvent.Snack -> scope.launch { snackbar.showSnackbar(e.message) }
            }
        }
    }
    // Example: the query "  Exam " trims to "Exam" and matches a title "exams next week", because
    // the match ignores case. A blank query keeps every row.
    val q = state.searchQuery.trim()
    val shown = if (q.isEmpty()) state.items else state.items.filter {
        it.title.contains(q, ignoreCase = true) || it.body.contains(q, ignoreCase = true)
    }
    Box(Modifier.fillMaxSize().background(AP.Bg)) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = t("Back"), tint = AP.Ink)
                }
                Text(
                    t("Announcements"),
                    color = AP.Ink, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                if (canManage) {
                    IconButton(onClick = onCreateAnnouncement) {
                        Icon(Icons.Rounded.Add, contentDescription = t("New announcement"), tint = AP.Accent)
                    }
                }
            }
            // The field shows the untrimmed query from state, and each keystroke goes straight to
            // the view model.
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = viewModel::setSearch,
                placeholder = { Text(t("Search")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            )
            when {
                // The spinner only replaces the list when nothing has loaded yet. During a reload,
                // the rows already loaded stay on screen.
                state.isLoading && state.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AP.Accent)
                }
                shown.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // This tells apart an empty source list from a search with no hits. For
                    // example, three rows with a query that matches none of them shows "No
                    // matches".
                    Text(
                        if (state.items.isEmpty()) t("No announcements yet") else t("No matches"),
                        color = AP.Sub,
                    )
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keying rows by id keeps each row tied to its announcement as the filter
                    // changes. LazyColumn throws if two items share a key, so the ids must be
                    // unique.
                    items(shown, key = { it.id }) { a ->
                        AnnouncementCard(
                            announcement = a,
                            onEdit = { onEditAnnouncement(a) },
                            onDelete = { confirmDelete = a },
                            onClick = { onAnnouncementClick(a) },
                            hideMenu = !canManage,
                        )
                    }
                }
            }
        }
        // The host is drawn after the column, so snackbars appear above the list at the bottom.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }
    confirmDelete?.let { a ->
        AlertDialog(
            onDismissRequest = { confirmDelete = null },
            title = { Text(t("Delete announcement?")) },
            confirmButton = {
                TextButton(onClick = { confirmDelete = null; viewModel.delete(a.id) }) { Text(t("Delete")) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = null }) { Text(t("Cancel")) } },
        )
    }
}

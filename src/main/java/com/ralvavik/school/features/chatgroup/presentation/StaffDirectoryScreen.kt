/*
 * Shows the staff directory from StaffViewModel's state. The search field writes the query back
 * through setQuery. A when picks the skeleton, the failure view with retry, the empty message or
 * the list. A tap on any person reports that person's userId and name through onStaffClick.
 * StaffHeader and StaffRow are the private pieces the list is built from.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatActionPill
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.PillStyle
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The STAFF pill of the chat hub: « Mes enseignants » first, then one block per department.
 * A tap opens the direct conversation with that person.
 */
@Composable
fun StaffDirectoryScreen(
    model: StaffViewModel,
    onStaffClick: (Int, String) -> Unit,
) {
    val state by model.state.collectAsState()
    // Keyed on Unit, so probe runs once when the screen enters composition; the retry button calls
    // load instead.
    LaunchedEffect(Unit) { model.probe() }
    Column(Modifier.fillMaxSize()) {
        ChatSearchField(
            query = state.query,
            onQueryChange = model::setQuery,
            placeholder = tr("chat.staff.search", "Search staff"),
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        Spacer(Modifier.height(10.dp))
        when {
            // The skeleton and failure views show only while people is null. Once a list exists, a
            // later load or failure falls through, and the list stays on screen.
            state.people == null && state.loading -> ChatSkeletonRows()
            state.people == null && state.failed -> Column {
                ChatEmptyState(Icons.Rounded.Badge, tr("chat.staff.load_failed", "Couldn't load staff"), null)
                ChatActionPill(tr("Retry", "Retry"), MaterialTheme.colorScheme.primary, PillStyle.FILLED, { model.load() },
                    Modifier.padding(horizontal = 32.dp))
            }
            // Reached when people is set, or when it is null but neither loading nor failed. With
            // no teachers and no departments, this shows the empty message.
            state.sections.isEmpty() && state.mine.isEmpty() ->
                ChatEmptyState(Icons.Rounded.Badge, tr("chat.staff.empty", "No staff found"), null)
            else -> LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (state.mine.isNotEmpty()) {
                    item { StaffHeader(tr("chat.staff.my_teachers", "My teachers")) }
                    // Keys are prefixed so that a teacher listed here and again under a department
                    // does not clash, since LazyColumn requires unique keys. The detail lists
                    // subjects, then classes: [Math] and [5A, 5B] give "Math · 5A · 5B".
                    items(state.mine, key = { "mine-${it.userId}" }) { t ->
                        StaffRow(t.photoUrl, t.name, "teacher", (t.subjects + t.classes).joinToString(" · ")) {
                            onStaffClick(t.userId, t.name)
                        }
                    }
                }
                // Each department gets a header with its head count, such as "Science (4)",
                // followed by its people.
                state.sections.forEach { section ->
                    item(key = "dept-${section.departmentId}") { StaffHeader("${section.title} (${section.people.size})") }
                    // The detail is title and subject with nulls dropped. When both are null, the
                    // string is empty and StaffRow shows the name alone.
                    items(section.people, key = { "${section.departmentId}-${it.userId}" }) { p ->
                        StaffRow(p.photoUrl, p.name, p.role, listOfNotNull(p.title, p.subject).joinToString(" · ")) {
                            onStaffClick(p.userId, p.name)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun StaffHeader(text: String) {
    Text(text, color = extended.inkSub, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
}

/**
 * A single card row: the avatar with the role brush, the name and an optional detail line. The
 * whole card is the tap target.
 */
@Composable
private fun StaffRow(photoUrl: String?, name: String, role: String?, detail: String, onClick: () -> Unit) {
    InboxCard(onClick = onClick) {
        ChatAvatar(photoUrl, name, 46.dp, ChatTokens.roleBrush(role))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // Name and detail are each cut to one line with an ellipsis, so long text does not
            // wrap.
            Text(name, color = extended.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (detail.isNotBlank()) Text(detail, color = extended.inkSub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

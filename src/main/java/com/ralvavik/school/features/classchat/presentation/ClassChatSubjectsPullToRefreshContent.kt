/*
 * Renders the body of the class chat subjects screen inside a box scope. It picks one of four
 * views from the UI state and the full room list: skeleton rows, an error with retry, an empty
 * placeholder, or a centered lazy list. The list shows a header with counts and an optional search
 * field that writes into the caller's query state. Below that it shows either a filter-specific
 * no-match card or one row per filtered subject. Row actions go to the view model, except that
 * starting a mute hands the subject back to the caller through muteTarget.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.SupervisorAccount
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState

/**
 * The caller passes both the full rooms list and the already narrowed filtered list. Rooms decides
 * which top-level view appears, and filtered decides the list rows. So three rooms that a filter
 * narrows to zero still show the header plus the no-match card, not the empty placeholder.
 */
@Composable
internal fun BoxScope.ClassChatSubjectsPullToRefreshContent(
    rooms: List<ClassChatSubject>,
    memberTotal: Int,
    showSearch: Boolean,
    query: MutableState<String>,
    filtered: List<ClassChatSubject>,
    filter: InboxFilter,
    vm: ClassChatSubjectsViewModel,
    archivedSet: State<Set<String>>,
    state: State<ClassChatSubjectsUiState>,
    onSubjectTap: (ClassChatSubject) -> Unit,
    mentorOnly: Boolean,
    muteTarget: MutableState<ClassChatSubject?>,
) {
    // The loading and error branches apply only while rooms is empty. A refresh or a failure with
    // rooms already present (loading true, three rooms) falls through to the list and keeps it
    // visible.
    when {
        state.value.loading && rooms.isEmpty() -> {
            // Each non-list branch fills the box and wraps its content in a vertical scroll, so
            // the area still takes vertical drags the way the list does.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Placeholder rows stand in for subjects until the first load returns something.
                ChatSkeletonRows(rowHeight = 52.dp)
            }
        }

        state.value.error != null && rooms.isEmpty() -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.TopStart,
            ) {
                // The surrounding condition already ensures error is non-null. It is read again
                // through the State getter, which cannot be smart-cast, so the elvis fallback is
                // only there to satisfy the type. Retry goes through vm.refresh().
                ErrorState(
                    message = state.value.error ?: "",
                    modifier = Modifier.fillMaxSize(),
                    onAction = { vm.refresh() },
                )
            }
        }

        // Reached with no rooms, not loading and no error. mentorOnly swaps the icon and both
        // texts for the mentor variants.
        rooms.isEmpty() -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ChatEmptyState(
                    icon = if (mentorOnly) Icons.Rounded.SupervisorAccount else Icons.Rounded.School,
                    title = if (mentorOnly) tr("cc.mentor_empty", "No class mentor chats") else tr("cc.empty", "No class chats"),
                    subtitle = if (mentorOnly) tr(
                        "classchat.mentor_empty_subtitle",
                        "The chat of your class mentor will appear here.",
                    ) else tr("classchat.empty_subtitle", "Your class subject chats will appear here."),
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }

        else -> {
            // wrapContentWidth lets the list be narrower than the full-size box, widthIn caps it
            // at 640dp, fillMaxWidth grows it up to that cap, and align centers it. On a
            // 900dp-wide screen the list is 640dp with 130dp on each side; on a 360dp screen it
            // spans the full width.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentWidth()
                    .widthIn(max = 640.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item(key = "hero") {
                    // The count uses rooms.size rather than filtered.size, so the header keeps the
                    // full totals while a search or filter is active. With 5 rooms and 28 members
                    // the default text reads "5 subjects | 28 students".
                    ChatScreenHero(
                        title = tr("cc.title", "Class"),
                        countLabel = tr("cc.subjects_count", "%d subjects | %d students").format(rooms.size, memberTotal),
                    )
                }
                if (showSearch) {
                    // Edits go straight into the caller's MutableState, and the list content
                    // depends on the filtered list the caller passes in.
                    item(key = "search") {
                        ChatScreenSearch(
                            query = query.value,
                            onQueryChange = { query.value = it },
                            placeholder = tr("cc.search", "Search class chat"),
                        )
                    }
                }
                // Only possible here while rooms is non-empty, so this means the current query or
                // filter hides every room.
                if (filtered.isEmpty()) {
                    item(key = "no-match") {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 240.dp),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            ChatEmptyState(
                                icon = if (filter == InboxFilter.CLASS_MENTOR) Icons.Rounded.SupervisorAccount else Icons.Rounded.School,
                                title = when {
                                    // A non-blank query wins over any filter. Typing while the
                                    // UNREAD filter is set shows the no-match text, not the unread
                                    // text. The subtitle below uses the same order, so title and
                                    // body always describe the same case.
                                    query.value.isNotBlank() -> tr("cc.no_match", "No matching subject")
                                    filter == InboxFilter.CLASS_MENTOR -> tr("cc.no_mentor", "No mentor chats")
                                    filter == InboxFilter.UNREAD -> tr("cc.empty_unread", "No unread class chats")
                                    filter == InboxFilter.ARCHIVED -> tr("cc.empty_archived", "No archived subject chats")
                                    filter == InboxFilter.GROUPS -> tr("cc.empty_all", "No teacher chats yet")
                                    else -> tr("cc.empty_all", "No subject chats yet")
                                },
                                subtitle = when {
                                    query.value.isNotBlank() -> tr(
                                        "cc.no_match_body",
                                        "Try a different subject or teacher name.",
                                    )
                                    filter == InboxFilter.CLASS_MENTOR -> tr(
                                        "cc.no_mentor_body",
                                        "When a mentor chat is created, it will appear here.",
                                    )
                                    filter == InboxFilter.UNREAD -> tr("cc.empty_unread_body", "You are up to date.")
                                    filter == InboxFilter.ARCHIVED -> tr("cc.empty_archived_body", "Archived subjects will appear here.")
                                    filter == InboxFilter.GROUPS -> tr(
                                        "cc.empty_all_body",
                                        "When a teacher starts the class chat, it will appear here.",
                                    )
                                    else -> tr(
                                        "cc.empty_all_body",
                                        "When a teacher starts the class chat, it will appear here.",
                                    )
                                },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                } else {
                    // Rows are keyed by subject.key, so a row's composition state follows its
                    // subject when the list reorders or shrinks.
                    items(
                        items = filtered,
                        key = { subject -> subject.key },
                    ) { subject ->
                        val canMute = vm.mutableRoleFor(subject) != null
                        // A blank room id counts as unmuted without asking the view model.
                        val muted = subject.roomId.isNotBlank() && vm.isMutedRoom(subject.roomId)
                        // A deleted room overrides the subject's own state and is shown as
                        // DELETED.
                        val deleted = vm.isDeletedRoom(subject.roomId)
                        ConversationListItem(
                            title = subject.displayTitle,
                            role = subject.role,
                            message = subject.error,
                            updatedAtMillis = subject.lastMessageAtMillis,
                            unreadCount = subject.unreadCount,
                            state = if (deleted) InboxState.DELETED else subject.state,
                            muted = muted,
                            pinned = false,
                            subtitle = subject.subtitle,
                            onClick = { onSubjectTap(subject) },
                            onPin = null,
                            onMute = if (canMute) {
                                {
                                    // Unmuting takes effect at once through the view model. Muting
                                    // does not call the view model here; it only stores the
                                    // subject in muteTarget and leaves the caller to act on it.
                                    if (muted) {
                                        vm.toggleMuteFor(subject)
                                    } else {
                                        muteTarget.value = subject
                                    }
                                }
                            } else {
                                // A null handler tells the row to omit the mute action.
                                null
                            },
                            muteActionLabel = if (muted) {
                                // The label follows the same muted flag as the click handler, so
                                // the text always matches what a tap will do.
                                tr("cc.unmute", "Unmute")
                            } else {
                                tr("cc.durumu_mute", "Set mute")
                            },
                            onArchive = subject.roomId.takeIf { it.isNotBlank() && state.value.showArchived }?.let { rId ->
                                { vm.toggleArchivedRoom(rId) }
                            },
                            archived = subject.roomId in archivedSet.value,
                            onDelete = subject.roomId.takeIf { it.isNotBlank() }?.let { rId ->
                                { vm.deleteSubject(rId) }
                            },
                        )
                    }
                }
            }
        }
    }
}

/*
 * Renders the user's class chat inbox from two view-model flows: the UI state (rooms, load flags,
 * filter, toast) and the set of archived scopes. Rooms are narrowed to whole-class chats in mentor
 * mode, counted for the filter chips, then filtered by the chosen chip and archive membership and
 * sorted for the list. One of skeleton, error-with-retry, empty state or list is shown, in that
 * priority. Tapping a row marks it read in the view model before handing it to the caller.
 */
package com.ralvavik.school.features.classchat.presentation

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.SupervisorAccount
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.poll.PollWhileVisible
import com.ralvavik.school.features.chatcommon.presentation.ChatActionPill
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.chatcommon.presentation.InboxFilterChips
import com.ralvavik.school.features.chatcommon.presentation.PillStyle
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.UnreadBadge
import com.ralvavik.school.features.chatcommon.presentation.chatListTime
import com.ralvavik.school.features.chatcommon.presentation.senderPreviewLine
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The class chats of the user, one row per class or subject chat; a tap opens the room. The
 * `class_chat` route shows it with a back button; the chat hub embeds it twice: as Class Chat and,
 * with [mentorOnly], as Mentor, which keeps the whole-class chats the class mentor leads.
 */
@Composable
fun ClassChatSubjectsScreen(
    onBack: () -> Unit,
    onOpenClassChat: (ClassChatSubject) -> Unit,
    embedded: Boolean = false,
    mentorOnly: Boolean = false,
    vm: ClassChatSubjectsViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    val archived by vm.archived.collectAsState()
    PollWhileVisible(vm)
    val context = LocalContext.current
    // The toast text is resolved during composition, because tr is read here rather than inside
    // the effect.
    val toastText = state.toast?.let { tr(it.key, it.fallback) }
    // Keyed on state.toast, so each new toast shows once. clearToast sets it back to null, which
    // re-runs the effect with a null text and shows nothing.
    LaunchedEffect(state.toast) {
        if (toastText != null) { Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show(); vm.clearToast() }
    }
    // In mentor mode only rooms with isGeneral stay; otherwise every subject is kept.
    val rooms = remember(state.subjects, mentorOnly) { state.subjects.filter { !mentorOnly || it.isGeneral } }
    // Archive membership is tested on vm.archiveScope(room), not on the room itself. Unread counts
    // only non-archived rooms with unread messages, while Archived counts archived rooms whether
    // read or not. Example: A unread 2, B unread 1 but archived, C read gives Unread 1, Archived
    // 1. ALL gets no entry.
    val counts = remember(rooms, archived) {
        mapOf(
            InboxFilter.UNREAD to rooms.count { it.unreadCount > 0 && vm.archiveScope(it) !in archived },
            InboxFilter.ARCHIVED to rooms.count { vm.archiveScope(it) in archived },
        )
    }
    // Most recent first; chats without a message sort last.
    val shown = remember(rooms, archived, state.filter) {
        rooms.filter {
            val isArchived = vm.archiveScope(it) in archived
            // This when is used as a value with no else branch, so a new InboxFilter value will
            // not compile until it gets a branch here.
            when (state.filter) {
                InboxFilter.ALL -> !isArchived
                InboxFilter.UNREAD -> !isArchived && it.unreadCount > 0
                InboxFilter.ARCHIVED -> isArchived
            }
        }.sortedByDescending { it.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE }
    }
    // The mentor icon is used both for the empty and the error state.
    val icon = if (mentorOnly) Icons.Rounded.SupervisorAccount else Icons.Rounded.School
    Column(Modifier.fillMaxSize()) {
        // The header with the back button appears only on the standalone route; when embedded, the
        // surrounding hub supplies its own.
        if (!embedded) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                RoundIconButton(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
                Spacer(Modifier.width(8.dp))
                Text(tr("cc.title", "Class"), color = extended.inkStrong, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
        }
        // Chips are hidden while there are no rooms at all, even if a non-ALL filter is still
        // selected.
        if (rooms.isNotEmpty()) InboxFilterChips(state.filter, counts, vm::setFilter)
        // Order matters: the skeleton and the error appear only when no rooms are loaded. A
        // refresh or a failed reload over cached rooms keeps the list on screen. If rooms exist
        // but the current filter matches none, the empty LazyColumn is shown rather than an empty
        // state.
        when {
            state.isInitialLoading && rooms.isEmpty() -> ChatSkeletonRows()
            state.error != null && rooms.isEmpty() -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                ChatEmptyState(icon, tr("cc.load_failed", "Couldn't load class chats"), state.error)
                ChatActionPill(tr("Retry", "Retry"), MaterialTheme.colorScheme.primary, PillStyle.FILLED, { vm.refresh() })
            }
            // In mentor mode this also covers subjects that loaded but contain no whole-class
            // chat.
            rooms.isEmpty() -> ChatEmptyState(
                icon,
                if (mentorOnly) tr("cc.mentor_empty", "No class mentor chats") else tr("cc.empty", "No class chats"),
                if (mentorOnly) tr("classchat.mentor_empty_subtitle", "The chat of your class mentor will appear here.")
                else tr("classchat.empty_subtitle", "Your class subject chats will appear here."),
            )
            else -> LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Rows are keyed by the subject's key so that reordering after a sort keeps item
                // identity. markRead runs before navigation.
                items(shown, key = { it.key }) { s -> SubjectRow(s, state.myUserId) { vm.markRead(s); onOpenClassChat(s) } }
            }
        }
    }
}

/**
 * Whole-class chats show the class name with the mentor brush; subject chats show the full name
 * with the teacher brush. The title is bold and the card highlighted while hasUnread holds.
 */
@Composable
private fun SubjectRow(s: ClassChatSubject, myUserId: Int, onClick: () -> Unit) {
    val you = tr("common.you", "You")
    // The preview is built from the last message's type, text and sender. myUserId and the
    // localized "You" let senderPreviewLine tell the user's own messages apart.
    val preview = senderPreviewLine(s.lastMessageType, s.lastMessageText, s.lastSenderUserId, s.lastSenderName, myUserId, you)
    InboxCard(onClick = onClick, highlighted = s.hasUnread) {
        ChatAvatar(null, s.initial, 50.dp, ChatTokens.roleBrush(if (s.isGeneral) "mentor" else "teacher"))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                if (s.isGeneral) s.classDisplay else s.fullDisplay, color = extended.inkStrong, fontSize = 15.sp,
                fontWeight = if (s.hasUnread) FontWeight.Bold else FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // The teacher line is omitted when teacherName is null.
            s.teacherName?.let { Text(it, color = extended.inkSub, fontSize = 12.sp, maxLines = 1) }
            // A blank preview is dropped rather than leaving an empty line.
            if (preview.isNotBlank()) Text(preview, color = extended.inkHint, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Column(horizontalAlignment = Alignment.End) {
            // The time column sits on the right, with the unread badge under the last-message
            // time.
            Text(chatListTime(s.lastMessageAt), color = extended.inkHint, fontSize = 11.sp)
            UnreadBadge(s.unreadCount)
        }
    }
}

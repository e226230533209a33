/*
 * Builds the message-info sheet for a chat message, showing who has read it and who has not.
 * MessageInfoSheetContent takes its loaded data from info and its flags from uiState, and hands
 * refresh and retry to the view model. The chosen tab and the search text live in state holders
 * passed in by the caller, so the tab pills and the search field write back into them and the next
 * recomposition filters the list again. Each visible person is drawn by MessageInfoRow, which gets
 * the filtered list, an index and the same tab holder, so it can tell whether to show the seen
 * time.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.chat.MessageInfo
import com.ralvavik.school.core.chat.MessageInfoPerson
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.LocalExtendedColors

@Composable
private fun MessageInfoRow(
    list: List<MessageInfoPerson>,
    tab: MutableIntState,
    index: Int,
) {
    val colors = LocalExtendedColors.current
    // Indexes into the list it was given, so the index must be within bounds; the lazy list below
    // supplies indices from 0 until matches.size.
    val person = list[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name = person.fullName, photoUrl = person.photoUrl)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                text = person.fullName,
                color = colors.inkStrong,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = when {
                    // The subtitle takes the first case that applies: a non-blank user code, then
                    // a non-blank class name when the role is "student", else the raw role. For
                    // example, with no code, role "student" and class name "7B" the line shows
                    // "7B"; with no code and a blank class name it shows "student".
                    !person.userCode.isNullOrBlank() -> person.userCode
                    person.role == "student" && !person.className.isNullOrBlank() ->
                        person.className
                    else -> person.role
                },
                color = colors.inkSub,
                fontSize = 11.sp,
            )
        }
        // Tab 0 is the Read tab, so only rows on that tab carry the double-check icon and seen
        // time; on any other tab the row ends after the name column.
        if (tab.intValue == 0) {
            Column(horizontalAlignment = Alignment.End) {
                Icon(
                    Icons.Rounded.DoneAll,
                    contentDescription = null,
                    tint = ChatTokens.tgBlue,
                    modifier = Modifier.size(16.dp),
                )
                // A null seenAt renders an empty string, so the icon still shows but with no time
                // under it.
                Text(
                    person.seenAt?.let { formatDateTime(it) } ?: "",
                    color = colors.inkSub,
                    fontSize = 10.sp,
                )
            }
        }
    }
}

/** [ModalBottomSheet] content slot for the message-info sheet.
 *
 * Renders the title row and the message header, then either a forbidden /
 * error / loading state or the summary, the Read / Not-read tabs, the search
 * field and the visible tab's person list, filtered client-side by the
 * search query.
 */
data class MessageInfoSheetContent(
    private val message: UiMessage,
    private val model: MessageInfoViewModel,
    private val uiState: State<MessageInfoUiState>,
    private val query: MutableState<String>,
    private val tab: MutableIntState,
    private val onDismiss: () -> Unit,
    private val info: MessageInfo?,
    private val colors: ExtendedColors,
) {
    @Composable
    fun ColumnScope.Content() {
        // The height cap of 640 dp bounds the sheet, so a long person list scrolls inside the
        // LazyColumn instead of growing the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 640.dp)
                .padding(bottom = 16.dp),
        ) {
            // Title row: title + spinner + refresh + close.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Rounded.Info,
                    contentDescription = null,
                    tint = ChatTokens.tgBlue,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    tr("msginfo.title", "Message info"),
                    color = colors.inkStrong,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                // The small spinner appears only while a reload runs over data already shown.
                // Before the first load the centred spinner below covers loading, and the two
                // conditions on info keep them from showing together.
                if (uiState.value.loading && info != null) {
                    CircularProgressIndicator(
                        strokeWidth = 2.dp,
                        modifier = Modifier.size(16.dp),
                        color = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(8.dp))
                }
                // Refresh goes straight to the view model; its outcome reaches this sheet only
                // through the uiState and info passed in, not through a return value.
                RoundIconButton(
                    icon = Icons.Rounded.Refresh,
                    contentDescription = tr("common.refresh", "Refresh"),
                    tint = colors.inkMid,
                    onClick = model::refresh,
                )
                RoundIconButton(
                    icon = Icons.Rounded.Close,
                    contentDescription = tr("common.close", "Close"),
                    tint = colors.inkMid,
                    onClick = onDismiss,
                )
            }

            HorizontalDivider(color = colors.glassBorder)

            // Compact sender message header.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colors.cardMuted)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
            ) {
                // The header text falls back in order: the message text if not blank, then the
                // attachment label when the attachments list is non-empty or attachmentCount is
                // positive, else an empty string.
                Text(
                    text = message.text?.takeIf { it.isNotBlank() }
                        ?: if (
                            message.attachments.isNotEmpty() ||
                            message.attachmentCount > 0
                        ) {
                            tr("msginfo.media", "\uD83D\uDCCE Attachment")
                        } else {
                            ""
                        },
                    color = colors.inkStrong,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    modifier = Modifier.weight(1f),
                )
                Spacer(Modifier.width(8.dp))
                Icon(
                    Icons.Rounded.Schedule,
                    contentDescription = null,
                    tint = colors.inkHint,
                    modifier = Modifier.size(12.dp),
                )
                Spacer(Modifier.width(3.dp))
                Text(
                    messageInfoTime(message.createdAt),
                    color = colors.inkSub,
                    fontSize = 11.sp,
                )
            }

            // Content: empty / spinner / error retry / summary + tabs + list.
            when {
                // Branch order decides what shows: forbidden wins even when info is loaded, and an
                // error replaces the content only while info is null. A null info without an error
                // shows the loading spinner, and once info is present a later error leaves the
                // list visible.
                uiState.value.forbidden -> {
                    ChatEmptyState(
                        icon = Icons.Rounded.Lock,
                        text = tr(
                            "msginfo.not_allowed",
                            "You can't see who read this message",
                        ),
                        detail = null,
                    )
                }
                info == null && uiState.value.error != null -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        ChatEmptyState(
                            icon = Icons.Rounded.ErrorOutline,
                            text = tr("msginfo.error", "Could not load message info"),
                            detail = uiState.value.error,
                        )
                        // Retry is offered only in this error branch, where no loaded data is on
                        // screen.
                        TextButton(onClick = model::retry) {
                            Text(tr("common.tap_to_retry", "Tap to retry"))
                        }
                    }
                }
                info == null -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(160.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            strokeWidth = 2.dp,
                            modifier = Modifier.size(28.dp),
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
                else -> {
                    // Summary card.
                    SummaryCard(info)
                    Spacer(Modifier.height(10.dp))

                    // Read / Not-read tabs. Each counts its own list.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The list size goes in as the format argument for %s, so the label counts
                        // the whole tab list, not the filtered matches. For example, 12 readers
                        // with a query narrowing them to 3 still reads "Read (12)".
                        TabPill(
                            label = tr(
                                "msginfo.read_tab",
                                "Read (%s)",
                                info.read.size,
                            ),
                            selected = tab.intValue == 0,
                            onClick = { tab.intValue = 0 },
                            modifier = Modifier.weight(1f),
                        )
                        TabPill(
                            label = tr(
                                "msginfo.not_read_tab",
                                "Not read (%s)",
                                info.notRead.size,
                            ),
                            selected = tab.intValue == 1,
                            onClick = { tab.intValue = 1 },
                            modifier = Modifier.weight(1f),
                        )
                    }

                    Spacer(Modifier.height(8.dp))

                    // Each keystroke writes the shared query holder, which triggers recomposition
                    // and runs the filter below again.
                    ChatSearchField(
                        value = query.value,
                        onValueChange = { it: String -> query.value = it },
                        placeholder = tr("msginfo.search", "Search by name or code"),
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                    Spacer(Modifier.height(4.dp))

                    // Rows reflect the currently-selected tab.
                    val list: List<MessageInfoPerson> = if (tab.intValue == 0) {
                        // Tab 0 selects read, and any other tab value selects notRead.
                        info.read
                    } else {
                        info.notRead
                    }
                    val list2 = list
                    // The query is trimmed first, so input of only spaces counts as empty and
                    // shows the full tab list.
                    val q = query.value.trim()
                    val matches = if (q.isEmpty()) {
                        list2
                    } else {
                        // A person matches when the query is a case-insensitive substring of the
                        // full name or the user code. A null code never matches, because the safe
                        // call yields null and null == true is false. For example, the query "ann"
                        // matches "Anna Lee".
                        list2.filter {
                            it.fullName.contains(q, ignoreCase = true) ||
                                (it.userCode?.contains(q, ignoreCase = true) == true)
                        }
                    }

                    when {
                        // The unfiltered tab list is checked for emptiness before matches, so a
                        // query on an empty tab still shows that tab's own message rather than "No
                        // matches".
                        list2.isEmpty() && tab.intValue == 0 -> {
                            ChatEmptyState(
                                icon = Icons.Rounded.Schedule,
                                text = tr("msginfo.nobody_read", "Nobody has read it yet"),
                                detail = null,
                            )
                        }
                        // Any tab other than 0 with an empty list lands here, which means nobody
                        // is left unread.
                        list2.isEmpty() -> {
                            // Not-read tab: everyone read it.
                            ChatEmptyState(
                                icon = Icons.Rounded.DoneAll,
                                text = tr("msginfo.everyone_read", "Everyone has read it"),
                                detail = null,
                            )
                        }
                        // Reached only when the tab has people but none pass the search filter.
                        matches.isEmpty() -> {
                            ChatEmptyState(
                                icon = Icons.Rounded.SearchOff,
                                text = tr("msginfo.no_match", "No matches"),
                                detail = null,
                            )
                        }
                        else -> {
                            // Item keys join the tab index and userId, with the prefix "0_" on
                            // Read and "1_" on Not read, so rows for the same person never share a
                            // key across tabs.
                            LazyColumn(
                                modifier = Modifier.fillMaxWidth(),
                                content = {
                                    items(
                                        count = matches.size,
                                        key = { "${tab.intValue}_${matches[it].userId}" },
                                    ) {
                                        // Passes the filtered list and the index rather than the
                                        // person, so MessageInfoRow reads matches[it] itself and
                                        // shares the tab holder to decide on the seen column.
                                        MessageInfoRow(matches, tab = tab, index = it)
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

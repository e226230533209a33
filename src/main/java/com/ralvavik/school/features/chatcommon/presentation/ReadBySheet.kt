package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * "Read by" — who has seen this message, with who-not-yet at the foot.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadBySheet(onDismiss: () -> Unit, rows: List<ReadByRow>, loading: Boolean = false) {
    val c = MaterialTheme.extended
    // Newest reads come first. Rows without readAt are left out here so the sort never compares
    // null times.
    val read = rows.filter { it.readAt != null }.sortedByDescending { it.readAt }
    // Unread rows have no time to order by, so they are listed alphabetically by name.
    val unread = rows.filter { it.readAt == null }.sortedBy { it.name }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = c.cardElevated,
    ) {
        // Capping the height keeps long lists scrolling inside the LazyColumn instead of growing
        // the sheet.
        Column(Modifier.fillMaxWidth().heightIn(max = 520.dp).padding(bottom = 16.dp)) {
            Row(
                Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.DoneAll, null, Modifier.size(20.dp), tint = ChatTokens.tgBlue)
                Spacer(Modifier.width(8.dp))
                // An empty list shows the plain title rather than "Read by 0 of 0". For example, 3
                // rows with 2 read give "Read by 2 of 3".
                Text(
                    if (rows.isEmpty()) tr("chat.action.read_by", "Read by")
                    else tr("chat.read_by.count", "Read by %s of %s", read.size, rows.size),
                    Modifier.weight(1f), color = c.inkStrong, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                RoundIconButton(Icons.Rounded.Close, onDismiss, c.inkMid)
            }
            HorizontalDivider(color = c.glassBorder)

            when {
                // The spinner shows only before any rows arrive. A reload with rows already
                // present keeps the list on screen.
                loading && rows.isEmpty() -> Box(
                    Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(Modifier.size(26.dp), strokeWidth = 2.dp, color = MaterialTheme.colorScheme.primary) }

                rows.isEmpty() -> ChatEmptyState(Icons.Rounded.Visibility, tr("chat.read_by.nobody", "Nobody has read this yet"), null)

                else -> LazyColumn(Modifier.fillMaxWidth()) {
                    if (read.isNotEmpty()) {
                        // LazyColumn keys must be unique, so a userId must not repeat within one
                        // group. The r/u prefixes keep the two groups' keys apart from each other
                        // and from the header key.
                        items(read, key = { "r${it.userId}" }) { ReadRow(it, read = true) }
                    }
                    if (unread.isNotEmpty()) {
                        // The header appears only when at least one unread row follows it.
                        item(key = "hdr-unread") {
                            Text(
                                tr("chat.read_by.not_yet", "Not read yet"),
                                Modifier.padding(start = 16.dp, top = 10.dp, bottom = 4.dp),
                                color = c.inkHint, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                            )
                        }
                        items(unread, key = { "u${it.userId}" }) { ReadRow(it, read = false) }
                    }
                }
            }
        }
    }
}

@Composable
private fun ReadRow(row: ReadByRow, read: Boolean) {
    val c = MaterialTheme.extended
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        ChatAvatar(row.imageUrl, row.name, 40.dp, ChatTokens.roleBrush(row.role))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(row.name, color = c.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A null or blank role adds no second line, so the name stays alone in the column.
            row.role?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = c.inkSub, fontSize = 11.sp, maxLines = 1)
            }
        }
        // Only rows from the read list get here, so readAt is non-null.
        if (read) {
            Icon(Icons.Rounded.Check, null, Modifier.size(14.dp), tint = ChatTokens.tgBlue)
            Spacer(Modifier.width(4.dp))
            Text(inboxTime(row.readAt), color = c.inkSub, fontSize = 12.sp)
        }
    }
}

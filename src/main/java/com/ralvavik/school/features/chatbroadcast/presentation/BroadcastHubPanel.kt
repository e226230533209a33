/*
 * Lists the broadcasts the user has sent, showing audience, text, reach and status, and lets a
 * long press request a cancel or delete. A null rows value means no list yet, and the available
 * flag then chooses between a loading skeleton and an off message. Notices from the model are
 * collected as state and handed to a toast. The confirm state holds the row picked by a long
 * press; the dialog it opens calls model.delete only on OK and clears confirm on every button and
 * on dismiss.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.poll.LocalTabVisible
import com.ralvavik.school.features.chatbroadcast.data.BroadcastRow
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.MiniCapsule
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The BROADCASTS pill of the chat hub: the broadcasts this user sent, with their reach. A long
 * press on a row that may still be deleted asks to cancel or delete it.
 */
@Composable
fun BroadcastHubPanel(
    model: BroadcastHubViewModel,
    available: Boolean,
    rows: List<BroadcastRow>?,
) {
    // LocalTabVisible is read here in the composable body, so each change to it recomposes the
    // panel and passes the new value into the effect.
    BroadcastsPaneEffect(LocalTabVisible.current, model)
    // collectAsState turns each new value of the model's notice flow into a recomposition.
    val notice by model.notice.collectAsState()
    // A notice with a null key, such as one carrying the platform's own message from noticeOf, is
    // looked up with its fallback text as the key; with no notice, null is passed.
    BroadcastNoticeToast(notice?.let { tr(it.key ?: it.fallback, it.fallback) }, LocalContext.current, model)
    // Null means no dialog is open. remember keeps the chosen row across recompositions but not
    // across activity recreation.
    var confirm by remember { mutableStateOf<BroadcastRow?>(null) }
    when {
        // available matters only while rows is null: rows = [] with available = false still shows
        // the empty state, not the off message.
        rows == null && available -> ChatSkeletonRows()
        rows == null -> ChatEmptyState(Icons.Rounded.Campaign, tr("chat.bc.off", "Broadcasts are not available"), null)
        // rows is non-null from here on, because both null cases are handled above.
        rows.isEmpty() -> ChatEmptyState(
            Icons.Rounded.Campaign,
            tr("chat.bc.empty_title", "No broadcasts yet"),
            tr("chat.bc.empty_subtitle", "Messages you send to many people at once appear here."),
        )
        else -> LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Ids must be unique within the lazy list. A long press is offered when canDelete is
            // true or null; only an explicit false removes it.
            items(rows, key = { it.id }) { row ->
                InboxCard(onClick = {}, onLongClick = if (row.canDelete != false) ({ confirm = row }) else null) {
                    // weight(1f) lets the text take the card's free width, so the status capsule
                    // keeps its size at the end.
                    Column(Modifier.weight(1f)) {
                        // Without an audienceLabel the class names are joined with ", ", so ["7A",
                        // "7B"] reads "7A, 7B" and an empty list gives an empty title.
                        Text(
                            row.audienceLabel ?: row.classNames.joinToString(", "),
                            color = extended.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                            maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )
                        // The body is shown only when the broadcast has text, in at most two
                        // lines.
                        row.text?.let { Text(it, color = extended.inkSub, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis) }
                        // The numbered placeholders take recipientCount, delivered and read in
                        // that order, so 30, 28 and 12 read "30 people · 28 delivered · 12 read"
                        // in the English default.
                        Text(
                            tr("chat.bc.reach", "%1\$s people · %2\$s delivered · %3\$s read", row.recipientCount, row.delivered, row.read),
                            color = extended.inkHint, fontSize = 12.sp,
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    // The capsule shows the enum name in lower case, such as SCHEDULED as
                    // "scheduled", without passing through tr.
                    MiniCapsule(row.status.name.lowercase(), MaterialTheme.colorScheme.primary, 10)
                }
            }
        }
    }
    // The dialog exists only while confirm holds a row. OK deletes that row and then closes the
    // dialog; Cancel and dismissal close it without deleting.
    confirm?.let { row ->
        AlertDialog(
            onDismissRequest = { confirm = null },
            title = { BroadcastRowCardTitle(row) },
            text = { BroadcastRowCardBody(row) },
            confirmButton = { TextButton({ model.delete(row); confirm = null }) { Text(tr("common.ok", "OK")) } },
            dismissButton = { TextButton({ confirm = null }) { Text(tr("common.cancel", "Cancel")) } },
        )
    }
}

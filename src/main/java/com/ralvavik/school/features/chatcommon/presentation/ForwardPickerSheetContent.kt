/*
 * Renders the body of the forward sheet, in either single-pick or multi-select mode. The caller
 * owns the picked list and the query state, and this code changes both: Clear empties the
 * selection and typing rewrites the query. It does not filter anything itself; it lists whatever
 * filtered it is given. Every row gets the shared picked list, the sheet, the scope and the
 * single-pick callbacks. In multi mode, the footer's Send button passes the picked list to sendAll
 * along with onPickMany and onDismiss.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import kotlinx.coroutines.CoroutineScope

/**
 * The forward-picker sheet body: header (title · hint or selected count ·
 * Clear · close), the filter search field, a divider, then the [LazyColumn]
 * of destinations — or a "no chats" empty state — plus the multi-select send
 * footer bar.
 */
@Composable
internal fun ForwardPickerSheetContent(
    title: String,
    multi: Boolean,
    picked: SnapshotStateList<ForwardTarget>,
    query: MutableState<String>,
    filtered: List<ForwardTarget>,
    haptics: ChatHaptics,
    scope: CoroutineScope,
    sheet: SheetState,
    colors: ExtendedColors,
    onPick: (ForwardTarget) -> Unit,
    onPickMany: (List<ForwardTarget>) -> Unit,
    onDismiss: () -> Unit,
) {
    // The LazyColumn below takes the leftover height through weight, so the header, search field
    // and footer stay fixed while the list scrolls.
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title column all spare width, which pushes Clear and the close
            // button to the right edge.
            Column(Modifier.weight(1f)) {
                Text(
                    title, color = colors.inkStrong, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                if (multi) {
                    // Shows the hint while nothing is picked and a count otherwise. For example,
                    // with 3 picked, "%d selected" becomes "3 selected". It uses string replace
                    // rather than format, so only the literal "%d" is substituted.
                    Text(
                        if (picked.isEmpty()) tr(
                            "chat.forward.hint_many",
                            "Tap the chats you want, then Send"
                        )
                        else tr("chat.forward.selected", "%d selected")
                            .replace("%d", picked.size.toString()),
                        color = colors.inkSub, fontSize = 12.sp
                    )
                }
            }
            // "Clear" resets the selection without closing the sheet.
            if (multi && picked.isNotEmpty()) {
                // Clearing the SnapshotStateList triggers recomposition: the hint comes back, this
                // Clear label disappears and the Send button turns disabled.
                Text(
                    tr("common.clear", "Clear"),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .clickable { picked.clear() }
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                )
            }
            // Close only calls onDismiss and leaves picked as it is.
            RoundIconButton(Icons.Rounded.Close, onClick = onDismiss, tint = colors.inkMid)
        }
        // Each keystroke writes into query; the caller is expected to supply a new filtered list
        // from it.
        ChatSearchField(
            query.value, { query.value = it },
            tr("chat.forward.search", "Search chats"),
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
        HorizontalDivider(color = colors.glassBorder)

        // Returning here skips both the list and the footer. In multi mode, this means a search
        // with no matches also hides Send, even when chats are already picked.
        if (filtered.isEmpty()) {
            ChatEmptyState(
                Icons.Rounded.Groups, tr("chat.forward.empty", "No chats found"), null
            )
            return@Column
        }
        // Row keys join kind and id, so targets of different kinds may share an id. Lazy list keys
        // must be unique, so two targets with the same kind and id would fail.
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            items(
                filtered.size,
                key = { idx -> filtered[idx].let { "${it.kind}:${it.id}" } }
            ) { idx ->
                ForwardPickerRow(
                    t = filtered[idx],
                    picked = picked,
                    multi = multi,
                    haptics = haptics,
                    scope = scope,
                    sheet = sheet,
                    onPick = onPick,
                    onDismiss = onDismiss,
                    colors = colors
                )
            }
        }

        // Send footer — only in multi-select mode. Sends every picked
        // destination; the button is disabled until one is picked.
        if (multi) {
            // The footer is laid out after the weighted list, so it stays pinned at the bottom of
            // the sheet.
            HorizontalDivider(color = colors.glassBorder)
            Row(
                Modifier.fillMaxWidth().padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The threshold is 20 and the message hardcodes "20" into it. For example, picking
                // 20 chats shows "Maximum 20 chats at once" instead of the upload note.
                val atMax = picked.size >= 20
                Text(
                    if (atMax) tr(
                        "chat.forward.max",
                        "Maximum %d chats at once"
                    ).replace("%d", "20")
                    else tr(
                        "chat.forward.one_copy",
                        "The file is sent from the server - it is not uploaded again"
                    ),
                    color = colors.inkSub, fontSize = 11.5.sp,
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(12.dp))
                // enabled stays false until something is picked, so sendAll never receives an
                // empty list from this button.
                Button(
                    onClick = {
                        sendAll(picked, haptics, scope, onPickMany, onDismiss, sheet)
                    },
                    enabled = picked.isNotEmpty(),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                ) { sendButtonLabel(picked) }
            }
        }
    }
}

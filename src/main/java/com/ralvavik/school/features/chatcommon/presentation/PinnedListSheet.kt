/*
 * Shows a modal bottom sheet that lists pinned chat messages under a header with a count and a
 * close button, or an empty state when there are none. Each row shows the sender, a time and a
 * two-line preview. A row tap launches a coroutine on the remembered scope that hides the sheet,
 * then calls onJump and then onDismiss, in that order. The sheet never edits pins itself, so an
 * unpinned row disappears only when the caller recomposes with a new list.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * A summary of every pinned message in the chat. Tapping a row jumps to that
 * message and closes the sheet. If [onUnpin] is provided, each row shows an
 * unpin button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PinnedListSheet(
    pins: List<UiMessage>,
    onDismiss: () -> Unit,
    onJump: (UiMessage) -> Unit,
    onUnpin: ((UiMessage) -> Unit)?,
) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary

    // With skipPartiallyExpanded set to true, the sheet opens fully expanded with no half-height
    // stop, so a later hide() animates down from full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // hide() suspends and cannot be called straight from a click lambda, so row taps launch it in
    // this composition-bound scope.
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()

    // These labels are resolved once per composition and reused by every row. fileLabel is handed
    // to pinnedPreviewText for each preview.
    val fileLabel = tr("chat.attach.file", "File")
    val youLabel = tr("common.you", "You")

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = ext.cardElevated,
    ) {
        // The 560.dp height cap makes a long list scroll inside the LazyColumn instead of growing
        // the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 560.dp)
                .padding(bottom = 16.dp),
        ) {
            // ── Header ───────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.PushPin, null, Modifier.size(20.dp), primary)
                Spacer(Modifier.width(8.dp))
                // pins.size fills the %s placeholder, so three pins give "3 pinned messages" with
                // the fallback text. weight(1f) takes the spare width and keeps the close button
                // at the end.
                Text(
                    text = tr("chat.pinned.count", "%s pinned messages", pins.size),
                    color = ext.inkStrong, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                // The header close calls onDismiss directly and does not hide the sheet first,
                // unlike a row tap.
                RoundIconButton(
                    icon = Icons.Rounded.Close,
                    onClick = onDismiss,
                    tint = ext.inkMid,
                )
            }

            HorizontalDivider(color = ext.glassBorder)

            // ── Rows or empty state ──────────────────────────────────────
            if (pins.isEmpty()) {
                // The header above still renders, so an empty list reads "0 pinned messages" over
                // this placeholder.
                ChatEmptyState(
                    icon = Icons.Rounded.PushPin,
                    title = tr("chat.pinned.empty", "No pinned messages"),
                    subtitle = null,
                )
            } else {
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // Keying by message id keeps each row's identity when pins are removed or
                    // reordered. Ids must be unique within pins, because LazyColumn rejects
                    // duplicate keys.
                    items(pins.size, key = { pins[it].id }) { i ->
                        val pin = pins[i]
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The haptic tap fires right away, before the coroutine, so
                                    // feedback is not held back by the hide animation.
                                    haptics.tap()
                                    // Hide the sheet best-effort, ignoring failures,
                                    // then jump to the message and dismiss.
                                    scope.launch {
                                        runCatching { sheetState.hide() }
                                        onJump(pin)
                                        onDismiss()
                                    }
                                }
                                .padding(start = 16.dp, top = 10.dp, end = 4.dp, bottom = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // mine is checked first, so the sender's own messages always
                                    // read "You". A null or blank name such as "  " falls back to
                                    // "Someone", and the else branch uses the smart-cast non-null
                                    // senderName.
                                    val sender = when {
                                        pin.mine -> youLabel
                                        pin.senderName.isNullOrBlank() -> tr("common.someone", "Someone")
                                        else -> pin.senderName
                                    }
                                    // The sender's own messages use the theme primary colour and
                                    // everyone else uses ChatTokens.tgGreen. A single line with an
                                    // ellipsis stops a long name from wrapping.
                                    Text(
                                        text = sender,
                                        color = if (pin.mine) primary else ChatTokens.tgGreen,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        modifier = Modifier.weight(1f),
                                    )
                                    Spacer(Modifier.width(8.dp))
                                    // Because the sender text takes weight(1f) and ellipsizes, the
                                    // time after the fixed 8.dp spacer keeps its full width.
                                    Text(
                                        text = inboxTime(pin.createdAt),
                                        color = ext.inkHint, fontSize = 11.sp,
                                    )
                                }
                                // The preview is cut to two lines with an ellipsis, so each row
                                // stays at most three text lines tall.
                                Text(
                                    text = pinnedPreviewText(pin, fileLabel),
                                    color = ext.inkStrong, fontSize = 14.sp,
                                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                                )
                            }

                            // The unpin button calls onUnpin without hiding or dismissing the
                            // sheet, so several pins can be removed in a row.
                            if (onUnpin != null) {
                                RoundIconButton(
                                    icon = Icons.Rounded.Close,
                                    onClick = {
                                        haptics.tap()
                                        onUnpin(pin)
                                    },
                                    tint = ext.inkHint,
                                    contentDescription = tr("chat.action.unpin", "Unpin"),
                                )
                            }
                        }
                        // The divider starts at 16.dp to line up with the row's start padding, and
                        // it is drawn after every row, the last one included.
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 16.dp),
                            color = ext.glassBorder,
                        )
                    }
                }
            }
        }
    }
}

/*
 * Shows a modal bottom sheet of actions for one chat message and decides whether a message may
 * still be edited. The sheet builds an ordered list of SheetAction items from the message's flags
 * and from whichever BubbleActions callbacks are non-null, then draws them in a wrapping grid
 * below an optional quick-reaction panel. A tap either runs the action in place (keepOpen) or goes
 * through perform, which hides the sheet, runs the action and then calls onDismiss. Two remembered
 * flags control state that outlives a single tap: one opens the full emoji picker and one opens
 * the delete-for-everyone confirmation dialog.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Forward
import androidx.compose.material.icons.automirrored.rounded.Reply
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DeleteForever
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.theme.extended
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** True if the message owner can still edit it (own, non-deleted, within [window]). Pure. */
internal fun canEditMessage(
    m: UiMessage,
    now: Instant = Instant.now(),
    window: Duration = Duration.ofMinutes(15),
): Boolean = m.mine && m.hasText && !m.isDeleted && !m.isPending && !m.isFailed &&
    (m.createdAt?.let { Duration.between(it, now) <= window } ?: false)

/**
 * Adaptive "More" sheet listing every action permitted for the message.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun MessageActionsSheet(
    m: UiMessage,
    actions: BubbleActions,
    onDismiss: () -> Unit,
    quickEmojis: List<String> = QuickReactionEmojis,
    canEdit: Boolean = canEditMessage(m),
) {
    val ext = MaterialTheme.extended

    // skipPartiallyExpanded gives the sheet no half-height stop, so it opens fully and hide() in
    // perform animates from that state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The coroutine scope tied to this composition, used only for hiding the sheet. Both perform
    // and the emoji-grid shortcut launch their sequences in it.
    val scope = rememberCoroutineScope()

    val haptics = rememberChatHaptics()
    // Read only by the Copy item when it is tapped.
    val manager = LocalClipboardManager.current

    // Open the full emoji picker directly from the sheet ("+").
    val showEmojiSheet = remember { androidx.compose.runtime.mutableStateOf(false) }

    // The emoji of the current user's own reaction, if any.
    val mine = m.reactions.firstOrNull { it.mine }?.emoji
    // A deleted message skips the whole content block below, hides the reaction panel and is never
    // offered Delete for everyone. If onDelete is set, only Delete for me remains.
    val deleted = m.isDeleted

    // "Delete for everyone" from a non-owner opens an in-app confirmation dialog instead of
    // a native OS alert.
    val confirmDeleteAll = remember { androidx.compose.runtime.mutableStateOf(false) }

    // The peer's Delete for everyone item is keepOpen, so it only sets this flag and the dialog
    // appears over the still-open sheet. Confirm clears the flag and then uses perform, so the
    // order is: hide the sheet, call onDelete(m, true), then onDismiss. Cancel or a tap outside
    // clears the flag and leaves the sheet open.
    if (confirmDeleteAll.value) {
        AlertDialog(
            onDismissRequest = { confirmDeleteAll.value = false },
            icon = {
                Icon(
                    Icons.Rounded.DeleteForever,
                    contentDescription = null,
                    tint = ChatTokens.danger,
                )
            },
            title = {
                Text(
                    com.ralvavik.school.localization.tr("chat.action.delete_everyone", "Delete for everyone"),
                    fontWeight = FontWeight.SemiBold,
                )
            },
            text = {
                Text(
                    com.ralvavik.school.localization.tr("chat.delete.everyone_confirm", "Remove this message for everyone?"),
                    style = MaterialTheme.typography.bodyMedium,
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmDeleteAll.value = false
                        perform(scope, onDismiss, sheetState) { actions.onDelete?.invoke(m, true) }
                    },
                ) {
                    // The confirm label uses the danger colour, matching the dialog icon.
                    Text(
                        com.ralvavik.school.localization.tr("chat.action.delete", "Delete"),
                        color = ChatTokens.danger,
                    )
                }
            },
            dismissButton = { TextButton(onClick = { confirmDeleteAll.value = false }) { Text(com.ralvavik.school.localization.tr("common.cancel", "Cancel")) } },
        )
    }

    val context = LocalContext.current
    // A second scope, separate from scope. Save and share are launched here directly rather than
    // through perform, so the sheet stays up while they run.
    val coroutineScope = rememberCoroutineScope()
    // Resolved during composition as format patterns: %s takes a location or an error, %d a file
    // count. The save and share helpers receive these patterns and fill them in.
    val savedText = com.ralvavik.school.localization.tr("chat.media.saved", "Saved to %s")
    val saveFailedText = com.ralvavik.school.localization.tr("chat.media.save_failed", "Could not save: %s")
    val savedManyText = com.ralvavik.school.localization.tr("chat.media.saved_many", "%d files saved")

    // canForward gates Copy, Forward, Select, Save to device and Share file together. When it is
    // false, none of the five appear.
    val allowForward = m.canForward

    // The order of add calls is the order in the grid: content actions first, delete actions last.
    // The list is rebuilt on every recomposition, so labels such as Pin/Unpin follow the current
    // message state.
    val items = buildList {
        // Content actions
        if (!deleted) {
            // Each BubbleActions callback that is null removes its item. The host chooses the
            // feature set by which callbacks it supplies.
            actions.onReply?.let {
                add(SheetAction(Icons.AutoMirrored.Rounded.Reply, com.ralvavik.school.localization.tr("chat.action.reply", "Reply")) { it(m) })
            }
            if (m.hasText && allowForward) {
                add(
                    SheetAction(Icons.Rounded.ContentCopy, com.ralvavik.school.localization.tr("chat.action.copy", "Copy")) {
                        // A null text is copied as an empty string. onCopied is called only after
                        // the clipboard has been set.
                        manager.setText(androidx.compose.ui.text.AnnotatedString(m.text.orEmpty()))
                        actions.onCopied?.invoke(m)
                    },
                )
            }
            // detailed delivery/read info — only once actually sent and persisted.
            actions.onMessageInfo?.let { info ->
                if (!m.isPending && !m.isFailed && m.id > 0) {
                    // Shown only for a message with a positive id that is neither pending nor
                    // failed. For example, a message with id 0 gets no Message info item.
                    add(SheetAction(Icons.Rounded.Info, com.ralvavik.school.localization.tr("msginfo.title", "Message info")) { info(m) })
                }
            }
            if (allowForward) {
                actions.onForward?.let {
                    add(SheetAction(Icons.AutoMirrored.Rounded.Forward, com.ralvavik.school.localization.tr("chat.action.forward", "Forward")) { it(m) })
                }
                actions.onSelect?.let { sel ->
                    if (!m.isPending && !m.isFailed && m.id > 0) {
                        // Uses the same gate as Message info (positive id, not pending, not
                        // failed), plus canForward from the enclosing check.
                        add(SheetAction(Icons.Rounded.CheckCircle, com.ralvavik.school.localization.tr("chat.action.select", "Select")) { sel(m) })
                    }
                }
                // "Save to device" — only for attachments already uploaded (remote URL).
                val remote = m.attachments.filter { it.url.startsWith("http") }
                // remote keeps only attachments whose url starts with "http", which also matches
                // https. With one https image and one local file, remote holds just the image.
                // When remote is empty, or the message is pending or failed, neither Save nor
                // Share is added.
                if (remote.isNotEmpty() && !m.isPending && !m.isFailed) {
                    add(
                        SheetAction(Icons.Rounded.Download, com.ralvavik.school.localization.tr("chat.action.save_device", "Save to device"), keepOpen = true) {
                            // keepOpen means the tap runs this directly and the sheet is not
                            // hidden. Every remote attachment is passed along with the three
                            // resolved patterns.
                            coroutineScope.launch { saveMediaAndShowResult(context, remote, saveFailedText, savedText, savedManyText) }
                        },
                    )
                    // native share sheet for the first remote attachment.
                    add(
                        SheetAction(Icons.Rounded.Share, com.ralvavik.school.localization.tr("chat.action.share_media", "Share file"), keepOpen = true) {
                            // Only remote.first() is shared, even when several remote attachments
                            // exist.
                            coroutineScope.launch { shareMediaOrShowFailure(context, remote.first(), saveFailedText) }
                        },
                    )
                }
            }
            // takeIf drops the item when there is no text or a translation is already running.
            // Both the label key and its fallback switch on whether a translation already exists.
            actions.onTranslate?.takeIf { m.hasText && !m.translating }?.let { tr ->
                val label = if (m.translation != null) "chat.action.translate_again" else "chat.action.translate"
                add(
                    SheetAction(Icons.Rounded.Translate, com.ralvavik.school.localization.tr(label, if (m.translation != null) "Translate again" else "Translate")) {
                        tr(m)
                    },
                )
            }
            // canEdit defaults to canEditMessage(m). That requires an own message with text that
            // is not deleted, pending or failed, and a createdAt no more than 15 minutes before
            // now. A null createdAt yields false. A message created 14 minutes ago qualifies; one
            // created 16 minutes ago does not. The value is computed at composition time, so a
            // sheet left open past the window keeps the item until it recomposes.
            actions.onEdit?.takeIf { canEdit }?.let {
                add(SheetAction(Icons.Rounded.Edit, com.ralvavik.school.localization.tr("chat.action.edit", "Edit")) { it(m) })
            }
            // A single callback serves both states; only the key and the fallback label follow
            // m.pinned.
            actions.onPin?.let {
                add(
                    SheetAction(
                        Icons.Rounded.PushPin,
                        com.ralvavik.school.localization.tr(if (m.pinned) "chat.action.unpin" else "chat.action.pin", if (m.pinned) "Unpin" else "Pin"),
                    ) { it(m) },
                )
            }
            // "Save for later" toggles the current user's bookmark for this message.
            // Only offered once the message is persisted (sent, not pending/failed) —
            // saving a not-yet-confirmed message has nothing to bookmark yet.
            actions.onSave?.let { sv ->
                if (!m.isPending && !m.isFailed) {
                    // A saved message shows a filled, blue-tinted bookmark labelled Unsave;
                    // otherwise an outline bookmark labelled Save. Both call the same sv(m).
                    if (m.saved) {
                        add(
                            SheetAction(
                                Icons.Rounded.Bookmark,
                                com.ralvavik.school.localization.tr("chat.action.unsave", "Unsave"),
                                tint = ChatTokens.tgBlue,
                            ) { sv(m) },
                        )
                    } else {
                        add(
                            SheetAction(
                                Icons.Rounded.BookmarkBorder,
                                com.ralvavik.school.localization.tr("chat.action.save", "Save"),
                            ) { sv(m) },
                        )
                    }
                }
            }
            // Read-by roster, and "Seen info" only on messages you sent that are delivered.
            actions.onReadBy?.let {
                // Added whenever onReadBy is supplied, with no check on ownership, pending or
                // failed state, unlike Seen info below.
                add(SheetAction(Icons.Rounded.Visibility, com.ralvavik.school.localization.tr("chat.action.read_by", "Read by")) { it(m) })
            }
            actions.onSeenInfo?.let { hint ->
                if (m.mine && !m.isPending && !m.isFailed) {
                    // Only for the user's own messages that are neither pending nor failed.
                    add(SheetAction(Icons.Rounded.DoneAll, com.ralvavik.school.localization.tr("chat.action.seen_info", "Seen info")) { hint(m) })
                }
            }
        }

        // Delete — last, destructive, tinted.
        actions.onDelete?.let { del ->
            add(
                SheetAction(Icons.Rounded.Delete, com.ralvavik.school.localization.tr("chat.action.delete_me", "Delete for me"), tint = ChatTokens.danger) {
                    // Delete for me is added whenever onDelete is supplied, including for deleted
                    // messages. It closes the sheet through perform before the callback runs.
                    del(m, false)
                },
            )
            // Delete for everyone needs either ownership or canDeleteForEveryone, and a message
            // that is not already deleted. An own message deletes at once. A peer's message with
            // canDeleteForEveryone set gets a keepOpen item that only raises the confirmation
            // dialog.
            if ((m.mine || actions.canDeleteForEveryone) && !deleted) {
                if (m.mine) {
                    // Sender: instant, no confirmation here.
                    add(
                        SheetAction(
                            Icons.Rounded.DeleteForever,
                            com.ralvavik.school.localization.tr("chat.action.delete_everyone", "Delete for everyone"),
                            tint = ChatTokens.danger,
                        ) { del(m, true) },
                    )
                } else {
                    // Peer: an in-app dialog (not a native alert) before removing it for both
                    // sides.
                    add(
                        SheetAction(
                            Icons.Rounded.DeleteForever,
                            com.ralvavik.school.localization.tr("chat.action.delete_everyone", "Delete for everyone"),
                            tint = ChatTokens.danger,
                            keepOpen = true,
                            destructive = true,
                        ) { confirmDeleteAll.value = true },
                    )
                }
            }
        }
    }

    // Swipe-down and scrim taps call onDismiss directly, without going through perform.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = ext.cardElevated,
    ) {
        Column(Modifier.padding(bottom = 16.dp)) {
            // The quick-reaction panel stays on its own line above the actions.
            if (!deleted && m.reactionsEnabled != false && actions.onReact != null) {
                // The panel appears only when the message is not deleted, reactionsEnabled is not
                // false (null counts as enabled) and onReact is set. A quick emoji reacts through
                // perform. "+" opens EmojiSheet over this sheet. The grid shortcut launches hide()
                // and calls onDismiss right away without waiting for the animation.
                QuickReactionPanel(
                    mine = mine,
                    emojis = quickEmojis,
                    onReact = { e -> perform(scope, onDismiss, sheetState) { actions.onReact?.invoke(m, e) } },
                    onOpenEmojiPicker = { showEmojiSheet.value = true },
                    // Hides this sheet and dismisses it.
                    onOpenEmojiGrid = { scope.launch { sheetState.hide() }; onDismiss() },
                    showRecentPlaceholder = true,
                )
                // The divider is drawn only together with the reaction panel.
                HorizontalDivider()
            }
            // Adaptive grid of actions, wrapping as needed; destructive actions share the flow.
            androidx.compose.foundation.layout.FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Each item is a fixed 84 dp column. keepOpen items run their onClick in place;
                // all others go through perform, which hides the sheet first.
                for (a in items) {
                    // The fixed 84 dp cells let FlowRow wrap evenly. Labels may take two lines.
                    // keepOpen actions run directly; the others close the sheet first (perform).
                    Column(
                        Modifier.width(84.dp).clickable { if (a.keepOpen) a.onClick() else perform(scope, onDismiss, sheetState, a.onClick) },
                        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
                    ) {
                        // The label doubles as the icon's content description, and the icon is
                        // marked with the Button role for accessibility services.
                        Icon(
                            a.icon,
                            contentDescription = a.label,
                            tint = a.tint ?: LocalContentColor.current,
                            modifier = Modifier.padding(top = 12.dp).semantics { role = Role.Button },
                        )
                        // Untinted labels use Color.Unspecified and inherit the surrounding
                        // content colour, while tinted items colour both icon and text.
                        Text(
                            a.label,
                            style = MaterialTheme.typography.labelMedium,
                            color = a.tint ?: Color.Unspecified,
                            maxLines = 2,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                        )
                    }
                }
            }
        }
    }

    // EmojiSheet is composed beside the action sheet. Picking an emoji closes the picker and then
    // reacts through perform. If onReact is null, the pick only dismisses.
    if (showEmojiSheet.value) {
        EmojiSheet(
            onDismiss = { showEmojiSheet.value = false },
            onPick = { e ->
                showEmojiSheet.value = false
                actions.onReact?.let { r -> perform(scope, onDismiss, sheetState) { r(m, e) } }
                    ?: run { onDismiss() }
            },
        )
    }

}

/**
 * The hide() call is wrapped in runCatching, so an exception from it, including cancellation, is
 * swallowed and block and onDismiss still run. onDismiss comes last, so block runs while the
 * sheet's composable is still present.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun perform(scope: CoroutineScope, onDismiss: () -> Unit, sheet: SheetState, block: () -> Unit) {
    scope.launch {
        // Close the sheet first, then perform the action, then release the caller.
        runCatching { sheet.hide() }
        block()
        onDismiss()
    }
}
